// Stand-in for the Paper API.
package org.bukkit.command;

/**
 * Holds only an executor here.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public CommandExecutor getExecutor() { return executor; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}

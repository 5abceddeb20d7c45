// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    /**
     * Prints only the message to standard output, dropping level and exception, unlike Paper's
     * plugin logger.
     */
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
    };

    public final void init(Server server, Map<String, Object> description) {
        this.server = server;
        name = (String) description.get("name");
        ((Map<?, ?>) description.get("commands")).keySet()
                .forEach(command -> server.getCommandMap().put((String) command, new PluginCommand()));
    }

    @Override
    public String getName() { return name; }

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public PluginCommand getCommand(String name) { return server.getCommandMap().get(name); }
}

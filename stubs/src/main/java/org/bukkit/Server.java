// Stand-in for the Paper API.
package org.bukkit;

import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commandMap = new HashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Map<String, PluginCommand> getCommandMap() { return commandMap; }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commandMap.get(words[0].toLowerCase());
        if (command == null) return false;
        // The executor's boolean result is ignored here, while Bukkit sends the command's usage
        // text when it is false and usage is set.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public void sendMessage(Component message) {
        System.out.println("[server] " + LegacyComponentSerializer.legacySection().serialize(message));
    }
}

/*
 * Plugin entry point that builds a single SupresorListener and registers it both for events and as
 * the /aspm executor, so the handlers and the command share its state.
 */
package com.lansanor.updatesuppressor;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        SupresorListener listener = new SupresorListener();
        getServer().getPluginManager().registerEvents(listener, this);
        
        // Registro del comando /aspm
        if (getCommand("aspm") != null) {
            // getCommand yields null when aspm is not declared in plugin.yml, so the check skips
            // the executor instead of throwing.
            getCommand("aspm").setExecutor(listener);
        }
        
        getLogger().info("¡Plugin Anti Mojang Patch con comandos /aspm cargado!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin desactivado.");
    }
}

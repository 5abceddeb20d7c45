// Stand-in for the Paper server: loads the plugin, then runs commands and actions from standard input.
package org.bukkit.craftbukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike the real server entry point, it ignores its arguments and runs one scripted session: a
 * fresh server and world, the plugin class named by main in plugin.yml, then input line by line,
 * where a slash sends a player command, other text tries a console command and falls back to act,
 * and a runtime error is printed without stopping the loop. The static server, world and player
 * are rebuilt on each call, so repeated runs in one JVM start over, and onDisable runs at end of
 * input.
 */
public class Main {
    private static Server server;
    private static World world;
    private static Player player;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server = new Server();
        Bukkit.setServer(server);
        world = new World();
        Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        server.getPluginManager().enablePlugin(plugin);
        player = new Player("Steve", new Location(world, 0.5, 64, 0.5));
        CommandSender console = message -> System.out.println("[console] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Ticks advance once per input line, not on the real server's timer.
        for (String line; (line = in.readLine()) != null; server.getScheduler().tick()) {
            try {
                if (line.startsWith("/")) server.dispatchCommand(player, line.substring(1));
                else if (!line.isBlank() && !server.dispatchCommand(console, line)) act(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    private static void act(String[] w) {
        Location at = player.getLocation();
        Block block = w.length > 3 ? world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])) : null;
        Entity nearest = world.getEntities().stream()
                .min(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(at))).orElse(null);
        Inventory inventory = block != null && block.getState() instanceof Container chest ? chest.getInventory() : player.getInventory();
        switch (w[0]) {
            case "tp" -> player.teleport(new Location(world, block.getX() + 0.5, block.getY(), block.getZ() + 0.5));
            case "sneak" -> {
                player.setSneaking(!player.isSneaking());
                System.out.println("sneaking: " + player.isSneaking());
            }
            case "place", "break" -> {
                boolean place = w[0].equals("place");
                Material type = place ? Material.valueOf(w[4].toUpperCase()) : Material.AIR;
                if (!call(place ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player)).isCancelled()) {
                    block.setType(type);
                    updateNeighbours(block);
                }
            }
            case "block" -> System.out.println(block.getType());
            case "entities" -> world.getEntities().forEach(e -> System.out.println(describe(e)));
            case "rightclick" -> call(new PlayerInteractEntityEvent(player, nearest));
            case "trade" -> {
                MerchantRecipe recipe = ((Villager) nearest).getRecipes().get(0);
                recipe.setUses(recipe.getUses() + 1);
            }
            case "target" -> call(new EntityTargetEvent(nearest));
            case "portal" -> call(new EntityPortalEvent(nearest), nearest.getType() == EntityType.ENDER_DRAGON);
            case "damage" -> call(new EntityDamageEvent(nearest, EntityDamageEvent.DamageCause.valueOf(w[1].toUpperCase())));
            case "forceload" -> at.getChunk().setForceLoaded(true);
            case "unload" -> {
                call(new ChunkUnloadEvent(at.getChunk()));
                System.out.println(at.getChunk().isForceLoaded() ? "chunk stays loaded" : "chunk unloaded");
            }
            case "inv" -> {
                for (int i = 0; i < inventory.getSize(); i++) {
                    ItemStack item = inventory.getItem(i);
                    if (item != null) System.out.println(i + ": " + item.getType() + " x" + item.getAmount());
                }
            }
            case "put" -> {
                inventory.addItem(player.getInventory().getItem(Integer.parseInt(w[4])));
                player.getInventory().setItem(Integer.parseInt(w[4]), null);
            }
            case "click" -> {
                int from = Integer.parseInt(w[1]), to = Integer.parseInt(w[2]);
                ItemStack current = inventory.getItem(to);
                ItemStack cursor = inventory.getItem(from);
                inventory.setItem(from, null);
                InventoryClickEvent event = call(new InventoryClickEvent(player, current, cursor), overstacked(current) || overstacked(cursor));
                if (!event.isCancelled()) {
                    inventory.setItem(to, event.getCursor());
                    event.setCursor(current);
                }
                inventory.setItem(from, event.getCursor());
            }
            case "move" -> {
                ItemStack item = inventory.getItem(Integer.parseInt(w[1]));
                System.out.println(call(new InventoryMoveItemEvent(item), overstacked(item)).isCancelled() ? "not moved" : "moved");
            }
            default -> System.out.println("Unknown input: " + String.join(" ", w));
        }
    }

    private static <T extends Event> T call(T event) { return call(event, false); }

    /** Fires the event, cancelled first where the game refuses it; prints how it ended. */
    private static <T extends Event> T call(T event, boolean cancelled) {
        event.setCancelled(cancelled);
        server.getPluginManager().callEvent(event);
        System.out.println(event.getEventName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event;
    }

    private static void updateNeighbours(Block block) {
        for (BlockFace face : BlockFace.values()) {
            BlockPhysicsEvent event = new BlockPhysicsEvent(block.getRelative(face));
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) System.out.println("BlockPhysicsEvent cancelled at " + position(event.getBlock()));
        }
    }

    private static boolean overstacked(ItemStack item) {
        return item != null && item.getAmount() > item.getMaxStackSize();
    }

    private static String position(Block block) {
        return block.getX() + " " + block.getY() + " " + block.getZ();
    }

    private static String describe(Entity entity) {
        String text = entity.getType() + " " + position(entity.getLocation().getBlock());
        if (entity instanceof ExperienceOrb orb) text += " xp=" + orb.getExperience();
        if (entity instanceof Villager villager) text += " uses=" + villager.getRecipes().get(0).getUses();
        return text;
    }
}

/*
 * Simulates a set of old game glitches from one object that is both the event listener and the
 * /aspm executor. The command either changes the world directly (placing blocks, spawning
 * entities, giving items) or writes entries into the in-memory sets and maps keyed by block
 * Location or chunk key. The event handlers then read those entries to cancel physics, copy block
 * states, spawn experience orbs or merge stacks. Several cases need a set order: a tile swap needs
 * a stored state before a block is placed above it, and the XP case needs a stored amount before
 * the block at that spot is broken. No state survives the listener object.
 */
package com.lansanor.updatesuppressor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ChestedHorse;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class SupresorListener implements Listener, CommandExecutor {

    /**
     * Block locations whose physics events are always cancelled. Filled by the supression command
     * and by the five-rail check, and emptied only when a rail group that was active drops below
     * five.
     */
    private final Set<Location> bloquesSuprimidos = new HashSet<>();
    /**
     * Locations of the last five-rail group that triggered suppression; the code only reads
     * whether it is empty, as the flag that rail suppression is on.
     */
    private final Set<Location> railesActivos = new HashSet<>();

    /**
     * Block state snapshot per location, consumed by onBlockPlace when a block is placed directly
     * above that location.
     */
    private final Map<Location, BlockState> tileEntitySwapMap = new HashMap<>();
    /**
     * XP amount per block location; entries are only added, so every later break at the same spot
     * reads them again.
     */
    private final Map<Location, Integer> xpFijadaEnCoordenadas = new HashMap<>();
    /**
     * Last physics time in milliseconds per chunk, keyed as "chunkX,chunkZ".
     */
    private final Map<String, Long> ultimaActualizacionChunk = new HashMap<>();

    /**
     * The six axis-aligned neighbours; diagonal blocks are never visited by the rail search or the
     * neighbour suppression.
     */
    private final BlockFace[] todasLasCaras = {
            BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN
    };

    /**
     * Expects "ind" followed by a glitch name. "all" prints the index to any sender, while every
     * other name needs a player location. It returns true on every path, so Bukkit never prints
     * the plugin.yml usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2 || !args[0].equalsIgnoreCase("ind")) {
            sender.sendMessage("§c[ASPM] Uso correcto: /aspm ind [all/nombre_glitch]");
            return true;
        }

        // Lowercasing lets the switch below match mixed-case input.
        String target = args[1].toLowerCase();

        if (target.equalsIgnoreCase("all")) {
            sender.sendMessage("§e========== §6ÍNDICE DE GLITCHES HISTÓRICOS (ASPM) §e==========");
            sender.sendMessage("§7Usa /aspm ind [nombre] para forzar su ejecución o simulación.");
            sender.sendMessage("§f- §asupression §7(Update Suppression por 5 raíles tradicionales)");
            sender.sendMessage("§f- §acce §7(CCE Update Suppression en fronteras de chunks)");
            sender.sendMessage("§f- §atrapdoor §7(Componentes de redstone flotando en trampillas)");
            sender.sendMessage("§f- §atileswap §7(Block Entity / Tile Entity Swap corrupto)");
            sender.sendMessage("§f- §afurnacexp §7(Furnace XP Dupe fijado en coordenadas)");
            sender.sendMessage("§f- §avoidtrade §7(Voidless Void Trading vía End Gateway)");
            sender.sendMessage("§f- §amobshadow §7(Shadow Items dentro de inventarios de Mobs)");
            sender.sendMessage("§f- §adragonfreeze §7(Old Ender Dragon AI Freezing en Bedrock)");
            sender.sendMessage("§f- §adragontravel §7(Ender Dragon Overworld Transportation)");
            sender.sendMessage("§f- §achunksave §7(Chunk Save State Rollback con Redstone)");
            sender.sendMessage("§f- §aoverstack §7(Overstacking de Curse Books y stacks pesados)");
            sender.sendMessage("§f- §awitherstand §7(Armor Stands invulnerables a daño de Wither)");
            sender.sendMessage("§e==========================================================");
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage("§cEste comando de ejecución solo puede usarlo un jugador en el mundo.");
            return true;
        }

        Player jugador = (Player) sender;
        Location loc = jugador.getLocation();

        switch (target) {
            case "supression":
                // Block.getLocation is used rather than the player location, because that has
                // fractional coordinates and a yaw and pitch that would never equal the keys
                // onBlockPhysics looks up.
                bloquesSuprimidos.add(loc.getBlock().getLocation());
                bloquesSuprimidos.add(loc.getBlock().getRelative(BlockFace.UP).getLocation());
                jugador.sendMessage("§a[ASPM] ¡Forzado! Bloque actual y superior congelados bajo Update Suppression.");
                break;

            case "cce":
                // Stamping the chunk with the current time makes onBlockPhysics cancel border
                // redstone updates in that chunk that come within the next 5 ms.
                String chunkKey = loc.getChunk().getX() + "," + loc.getChunk().getZ();
                ultimaActualizacionChunk.put(chunkKey, System.currentTimeMillis());
                jugador.sendMessage("§a[ASPM] Bucle CCE inyectado en el chunk actual: " + chunkKey);
                break;

            case "trapdoor":
                // The feet block becomes a trapdoor and the block above becomes redstone wire;
                // onBlockPhysics cancels physics for redstone standing on any trapdoor.
                loc.getBlock().setType(Material.OAK_TRAPDOOR);
                loc.getBlock().getRelative(BlockFace.UP).setType(Material.REDSTONE_WIRE);
                jugador.sendMessage("§a[ASPM] Redstone colocada sobre trampilla. Cambia el estado de la trampilla para verificar.");
                break;

            case "tileswap":
                loc.getBlock().setType(Material.CHEST);
                // The state is read right after setType, so the snapshot is a chest; onBlockPlace
                // copies it onto the next block placed on top.
                tileEntitySwapMap.put(loc.getBlock().getLocation(), loc.getBlock().getState());
                jugador.sendMessage("§a[ASPM] Tile Entity de cofre copiada forzosamente en tu suelo. Coloca otro bloque encima.");
                break;

            case "furnacexp":
                // A fixed 64 with no furnace involved; onBreakCorruptedXpLocation spawns an orb of
                // that value on every break at this block.
                xpFijadaEnCoordenadas.put(loc.getBlock().getLocation(), 64);
                jugador.sendMessage("§a[ASPM] Coordenada actual corrupta. Coloca un bloque aquí y rómpelo para recibir 64 XP infinitas.");
                break;

            case "voidtrade":
                // The villager is spawned first, then its feet block becomes an end gateway, which
                // onVillagerPortalInteract checks for.
                loc.getWorld().spawnEntity(loc, EntityType.VILLAGER);
                loc.getBlock().setType(Material.END_GATEWAY);
                jugador.sendMessage("§a[ASPM] Aldeano y End Gateway generados. Ábrele el inventario.");
                break;

            case "mobshadow":
                Mule mula = (Mule) loc.getWorld().spawnEntity(loc, EntityType.MULE);
                // Without the chest, onMobInteract's isCarryingChest check would not open the
                // inventory.
                mula.setCarryingChest(true);
                jugador.sendMessage("§a[ASPM] Mula con cofre generada. Ábrele el inventario usando Shift + Click.");
                break;

            case "dragonfreeze":
                // The bedrock goes directly below the player's block, the same spot onDragonTarget
                // checks under the dragon.
                loc.getBlock().getRelative(BlockFace.DOWN).setType(Material.BEDROCK);
                loc.getWorld().spawnEntity(loc, EntityType.ENDER_DRAGON);
                jugador.sendMessage("§a[ASPM] Dragón generado sobre Bedrock. Su IA de objetivos se congelará.");
                break;

            case "dragontravel":
                loc.getWorld().spawnEntity(loc, EntityType.ENDER_DRAGON);
                jugador.sendMessage("§a[ASPM] Dragón generado. Ahora puedes empujarlo libremente a cualquier portal.");
                break;

            case "chunksave":
                // Coordinates are relative to the chunk, and onChunkUnload checks the same (8, 64,
                // 8) block.
                loc.getChunk().getBlock(8, 64, 8).setType(Material.REDSTONE_WIRE);
                jugador.sendMessage("§a[ASPM] Marcador de Redstone puesto en el centro del Chunk. Al alejarse simulará rollback.");
                break;

            case "overstack":
                ItemStack cursedBook = new ItemStack(Material.ENCHANTED_BOOK, 64);
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) cursedBook.getItemMeta();
                if (meta != null) {
                    meta.addStoredEnchant(Enchantment.BINDING_CURSE, 1, true);
                    cursedBook.setItemMeta(meta);
                }
                jugador.getInventory().addItem(cursedBook);
                // Two separate stacks of 64 are given so they can be dropped onto each other;
                // onInventoryClick then merges them into one stack of 128.
                jugador.getInventory().addItem(cursedBook.clone()); // Entrega doble para forzar el stack
                jugador.sendMessage("§a[ASPM] Libros malditos entregados. Júntalos en tu inventario para superar el stack de 64.");
                break;

            case "witherstand":
                // No state is kept; onArmorStandDamage cancels wither damage for every armor
                // stand.
                loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
                jugador.sendMessage("§a[ASPM] Armor Stand generado. Es inmune al efecto/daño del Wither.");
                break;

            default:
                jugador.sendMessage("§cGlitch no reconocido. Usa '/aspm ind all' para ver el índice.");
                break;
        }

        return true;
    }

    // --- EVENTOS ---

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPhysics(BlockPhysicsEvent event) {
        // Runs at HIGHEST so its cancel decision overrides lower-priority handlers. The checks run
        // in a fixed order: first the suppressed set, then the chunk-border timing, then redstone
        // on a trapdoor, then the rail count. Each cancelling branch returns early.
        Block bloque = event.getBlock();
        if (bloquesSuprimidos.contains(bloque.getLocation())) {
            event.setCancelled(true);
            return;
        }

        if (esComponenteRedstone(bloque.getType())) {
            // The mask gives the coordinate inside the chunk, even for negative values: x = -1
            // gives 15 and x = 16 gives 0.
            int xInChunk = bloque.getX() & 0xF;
            int zInChunk = bloque.getZ() & 0xF;
            if (xInChunk == 0 || xInChunk == 15 || zInChunk == 0 || zInChunk == 15) {
                String chunkKey = bloque.getChunk().getX() + "," + bloque.getChunk().getZ();
                long ahora = System.currentTimeMillis();
                // A chunk never seen defaults to 0, so its first update passes. With a stamp at
                // 1000 ms, an update at 1003 is cancelled (3 < 5) and one at 1006 passes and
                // re-stamps. A cancelled update returns before re-stamping, so the window stays
                // anchored to the last update that passed.
                if (ahora - ultimaActualizacionChunk.getOrDefault(chunkKey, 0L) < 5) {
                    event.setCancelled(true);
                    Component msgCCE = LegacyComponentSerializer.legacySection().deserialize("§c[CCE] Update Suppression activada en la frontera del Chunk: " + chunkKey);
                    bloque.getWorld().sendMessage(msgCCE);
                    return;
                }
                ultimaActualizacionChunk.put(chunkKey, ahora);
            }
        }

        Block bloqueAbajo = bloque.getRelative(BlockFace.DOWN);
        // Matching on the name covers every trapdoor material.
        if (bloqueAbajo.getType().name().contains("TRAPDOOR")) {
            if (esComponenteRedstone(bloque.getType())) {
                event.setCancelled(true);
                return;
            }
        }

        if (esRail(bloque.getType())) {
            Set<Block> railesEncontrados = new HashSet<>();
            // The search stops at 15 blocks, so reported sizes range from 1 to 15.
            buscarRailesConectados(bloque, railesEncontrados);

            // Only a group of exactly five activates. A group of six to fifteen falls into neither
            // branch, so suppression already in place stays on.
            if (railesEncontrados.size() == 5) {
                boolean hayNuevos = false;
                railesActivos.clear();
                for (Block rail : railesEncontrados) {
                    railesActivos.add(rail.getLocation());
                    for (BlockFace cara : todasLasCaras) {
                        Block bloqueAlLado = rail.getRelative(cara);
                        // Only neighbours not already suppressed count as new, so the broadcast
                        // and the busy wait happen once per activation rather than on every later
                        // physics event of the group.
                        if (!railesEncontrados.contains(bloqueAlLado) && !bloquesSuprimidos.contains(bloqueAlLado.getLocation())) {
                            bloquesSuprimidos.add(bloqueAlLado.getLocation());
                            hayNuevos = true;
                        }
                    }
                }
                if (hayNuevos) {
                    Bukkit.getServer().sendMessage(LegacyComponentSerializer.legacySection().deserialize("§a[Update Suppressor] ¡Activado por raíles!"));
                    simularProcesamientoPesado();
                }
            } else if (!railesActivos.isEmpty() && railesEncontrados.size() < 5) {
                bloquesSuprimidos.clear();
                railesActivos.clear();
                Bukkit.getServer().sendMessage(LegacyComponentSerializer.legacySection().deserialize("§e[Update Suppressor] Desactivado."));
            }
        }
    }

    // Mantiene ocupado el hilo durante unos 10 ms
    private void simularProcesamientoPesado() {
        // Runs on the thread that fired the physics event, so the loop holds that thread for the
        // full 10 ms, allocating an array on each pass.
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < 10) {
            int[] e = new int[500];
        }
    }

    /**
     * Both checks read a fresh getState snapshot of the block that is breaking. Furnaces are
     * excluded from the swap so they go to the XP branch instead.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block bloque = event.getBlock();
        Location loc = bloque.getLocation();

        if (event.getPlayer().isSneaking()) {
            if (bloque.getState() instanceof Container && !(bloque.getState() instanceof Furnace)) {
                tileEntitySwapMap.put(loc, bloque.getState());
                event.getPlayer().sendMessage("§5[Tile Swap] Tile Entity copied. Place another block above it.");
            }
        }

        if (bloque.getState() instanceof Furnace) {
            Furnace horno = (Furnace) bloque.getState();
            if (horno.getCookTimeTotal() > 0 || event.getPlayer().isSneaking()) {
                // Example: a furnace with an item in its smelting slot stores 12, and an empty
                // smelting slot stores 64. The branch is taken when cook time total is positive or
                // the player is sneaking.
                int xpAcumulada = horno.getInventory().getSmelting() != null ? 12 : 64;
                xpFijadaEnCoordenadas.put(loc, xpAcumulada);
                event.getPlayer().sendMessage("§6[Furnace XP] Experiencia fijada en esta coordenada: " + xpAcumulada + " XP.");
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Location loc = event.getBlock().getLocation();
        Location locAbajo = event.getBlock().getRelative(BlockFace.DOWN).getLocation();
        // remove consumes the stored state, so each snapshot is copied only once.
        if (tileEntitySwapMap.containsKey(locAbajo)) {
            BlockState estadoViejo = tileEntitySwapMap.remove(locAbajo);
            // The copy is deferred to a later tick so it lands after the placed block is in the
            // world. The plugin is found by the name UpdateSuppressor, which must match the name
            // it is loaded under.
            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("UpdateSuppressor"), () -> {
                // update(true, false) forces the type change and skips physics, so the copied
                // container replaces whatever block was placed.
                estadoViejo.copy(loc).update(true, false);
            });
        }

        // Only a message is sent here; the XP itself is spawned on break.
        if (xpFijadaEnCoordenadas.containsKey(loc)) {
            event.getPlayer().sendMessage("§e[Furnace XP] ¡Bloque colocado sobre coordenadas corruptas! Romperlo duplicará la XP.");
        }
    }

    @EventHandler
    public void onBreakCorruptedXpLocation(BlockBreakEvent event) {
        Location loc = event.getBlock().getLocation();
        // The entry is read, not removed, so every break at this location spawns another orb of
        // the same size, for example 64 XP each time.
        if (xpFijadaEnCoordenadas.containsKey(loc)) {
            int xpAEntregar = xpFijadaEnCoordenadas.get(loc);
            ExperienceOrb orb = (ExperienceOrb) loc.getWorld().spawnEntity(loc, EntityType.EXPERIENCE_ORB);
            orb.setExperience(xpAEntregar);
            event.getPlayer().sendMessage("§a[Furnace XP Dupe] ¡Experiencia duplicada con éxito desde el suelo!");
        }
    }

    @EventHandler
    public void onVillagerPortalInteract(PlayerInteractEntityEvent event) {
        if (event.getRightClicked() instanceof Villager) {
            Villager aldeano = (Villager) event.getRightClicked();
            Block bloqueAldeano = aldeano.getLocation().getBlock();
            // Counts a gateway in the villager's block or the block above it, or an end portal in
            // the villager's own block.
            boolean enGateway = bloqueAldeano.getType() == Material.END_GATEWAY || bloqueAldeano.getRelative(BlockFace.UP).getType() == Material.END_GATEWAY || bloqueAldeano.getType() == Material.END_PORTAL;
            if (enGateway) {
                // Sets the use count of each recipe that getRecipes returns to 0 on every
                // right-click.
                aldeano.getRecipes().forEach(recipe -> recipe.setUses(0));
                event.getPlayer().sendMessage("§b[Void Trading] Aldeano detectado en End Gateway. ¡Trades infinitos activos!");
            }
        }
    }

    @EventHandler
    public void onMobInteract(PlayerInteractEntityEvent event) {
        if (event.getPlayer().isSneaking() && event.getRightClicked() instanceof ChestedHorse) {
            ChestedHorse animal = (ChestedHorse) event.getRightClicked();
            if (animal.isCarryingChest()) {
                // Cancelling the normal interaction stops the default action on sneak-click, and
                // the chest inventory is opened directly instead.
                event.setCancelled(true);
                event.getPlayer().openInventory(animal.getInventory());
                event.getPlayer().sendMessage("§b[Mob Shadowing] Accediendo al inventario espejo del Mob.");
            }
        }
    }

    @EventHandler
    public void onDragonTarget(EntityTargetEvent event) {
        if (event.getEntityType() == EntityType.ENDER_DRAGON) {
            Location loc = event.getEntity().getLocation();
            // Target changes are cancelled only while bedrock lies directly under the dragon's
            // block.
            if (loc.getBlock().getRelative(BlockFace.DOWN).getType() == Material.BEDROCK) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDragonPortal(EntityPortalEvent event) {
        if (event.getEntityType() == EntityType.ENDER_DRAGON) {
            // Running at the default priority, this only lifts cancellations made by handlers that
            // ran earlier.
            event.setCancelled(false);
        }
    }

    @EventHandler
    public void onArmorStandDamage(EntityDamageEvent event) {
        if (event.getEntityType() == EntityType.ARMOR_STAND && event.getCause() == EntityDamageEvent.DamageCause.WITHER) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        Block bloqueCentro = event.getChunk().getBlock(8, 64, 8);
        if (esComponenteRedstone(bloqueCentro.getType())) {
            // Only a redstone component at chunk-relative (8, 64, 8) triggers this.
            event.getChunk().setForceLoaded(false);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack itemActual = event.getCurrentItem();
        ItemStack itemMano = event.getCursor();
        if (itemActual != null && itemMano != null) {
            if (itemActual.getType() == Material.ENCHANTED_BOOK && itemMano.getType() == Material.ENCHANTED_BOOK) {
                EnchantmentStorageMeta metaActual = (EnchantmentStorageMeta) itemActual.getItemMeta();
                // Only the clicked item's stored curses are checked, not the cursor's.
                if (metaActual != null && (metaActual.hasStoredEnchant(Enchantment.BINDING_CURSE) || metaActual.hasStoredEnchant(Enchantment.VANISHING_CURSE))) {
                    int nuevoTotal = itemActual.getAmount() + itemMano.getAmount();
                    // Example: 64 + 64 = 128 is merged, while 100 + 64 = 164 exceeds the limit and
                    // falls through to the normal click.
                    if (nuevoTotal > 1 && nuevoTotal <= 128) {
                        itemActual.setAmount(nuevoTotal);
                        // The default click is cancelled so vanilla handling does not redo the
                        // move. The inventory is then resent, because the client would otherwise
                        // keep its own view of the stacks.
                        event.setCursor(null);
                        event.setCancelled(true);
                        ((Player)event.getWhoClicked()).updateInventory();
                        return;
                    }
                }
            }
            // Uncancels clicks on stacks above their maximum size, lifting cancellations from
            // earlier handlers.
            if (itemActual.getAmount() > itemActual.getMaxStackSize()) {
                event.setCancelled(false);
            }
        }
    }

    @EventHandler
    public void onInventoryMove(InventoryMoveItemEvent event) {
        // Same uncancel rule for automatic inventory moves.
        if (event.getItem().getAmount() > event.getItem().getMaxStackSize()) {
            event.setCancelled(false);
        }
    }

    private void buscarRailesConectados(Block bloqueActual, Set<Block> visitados) {
        // The set doubles as the visited list and the result. The 15-block cap bounds the
        // recursion depth.
        if (visitados.size() >= 15 || visitados.contains(bloqueActual)) return;
        // A non-rail ends that branch without being added, so only face-connected rails are
        // collected.
        if (esRail(bloqueActual.getType())) {
            visitados.add(bloqueActual);
            for (BlockFace face : todasLasCaras) {
                buscarRailesConectados(bloqueActual.getRelative(face), visitados);
            }
        }
    }

    private boolean esRail(Material material) {
        return material == Material.RAIL || material == Material.POWERED_RAIL || material == Material.DETECTOR_RAIL || material == Material.ACTIVATOR_RAIL;
    }

    private boolean esComponenteRedstone(Material material) {
        String name = material.name();
        // Substring matching also accepts names such as TORCH and REDSTONE_ORE, and any other
        // material whose name contains one of these words.
        return name.contains("REDSTONE") || name.contains("TORCH") || name.contains("REPEATER") || name.contains("COMPARATOR");
    }
}

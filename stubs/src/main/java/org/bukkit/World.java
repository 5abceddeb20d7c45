// Stand-in for the Paper API.
package org.bukkit;

import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.block.*;
import org.bukkit.entity.*;

public class World {
    private final Map<Block, BlockState> blocks = new HashMap<>();
    private final Set<Chunk> forceLoaded = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /**
     * The stored state object itself comes back, not a snapshot as in Bukkit; an unset block
     * yields a new AIR state.
     */
    public BlockState getBlockState(int x, int y, int z) {
        return blocks.getOrDefault(getBlockAt(x, y, z), new BlockState(Material.AIR));
    }

    public Material getType(int x, int y, int z) { return getBlockState(x, y, z).getType(); }

    public void setType(int x, int y, int z, Material type) {
        setState(getBlockAt(x, y, z), type == Material.CHEST ? new Container(type)
                : type == Material.FURNACE ? new Furnace(type) : new BlockState(type));
    }

    public void setState(Block block, BlockState state) { blocks.put(block, state); }

    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }

    public boolean isChunkForceLoaded(int x, int z) { return forceLoaded.contains(getChunkAt(x, z)); }

    public void setChunkForceLoaded(int x, int z, boolean forced) {
        if (forced) forceLoaded.add(getChunkAt(x, z)); else forceLoaded.remove(getChunkAt(x, z));
    }

    /**
     * Live list, not the copy Bukkit returns.
     */
    public List<Entity> getEntities() { return entities; }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case VILLAGER -> new Villager(location);
            case MULE -> new Mule(location);
            case EXPERIENCE_ORB -> new ExperienceOrb(location);
            default -> new Entity(type, location);
        };
        entities.add(entity);
        return entity;
    }

    public void sendMessage(Component message) {
        System.out.println("[world] " + LegacyComponentSerializer.legacySection().serialize(message));
    }
}

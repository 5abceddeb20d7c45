// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Plain value here; nothing loads or unloads.
 */
public record Chunk(World getWorld, int getX, int getZ) {
    public Block getBlock(int x, int y, int z) { return getWorld.getBlockAt(getX * 16 + x, y, getZ * 16 + z); }

    public boolean isForceLoaded() { return getWorld.isChunkForceLoaded(getX, getZ); }

    public void setForceLoaded(boolean forced) { getWorld.setChunkForceLoaded(getX, getZ, forced); }
}

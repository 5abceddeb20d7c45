// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.*;

public record Block(World getWorld, int getX, int getY, int getZ) {
    public Material getType() { return getWorld.getType(getX, getY, getZ); }

    public void setType(Material type) { getWorld.setType(getX, getY, getZ, type); }

    /**
     * Live stored state here, not a snapshot.
     */
    public BlockState getState() { return getWorld.getBlockState(getX, getY, getZ); }

    public Block getRelative(BlockFace face) {
        return getWorld.getBlockAt(getX + face.getModX(), getY + face.getModY(), getZ + face.getModZ());
    }

    public Location getLocation() { return new Location(getWorld, getX, getY, getZ); }

    public Chunk getChunk() { return getWorld.getChunkAt(getX >> 4, getZ >> 4); }
}

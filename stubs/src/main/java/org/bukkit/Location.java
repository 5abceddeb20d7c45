// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World getWorld, double getX, double getY, double getZ) {
    public Block getBlock() {
        return getWorld.getBlockAt((int) Math.floor(getX), (int) Math.floor(getY), (int) Math.floor(getZ));
    }

    public Chunk getChunk() { return getBlock().getChunk(); }

    /**
     * No world check; Bukkit throws for different worlds.
     */
    public double distanceSquared(Location o) {
        return (getX - o.getX) * (getX - o.getX) + (getY - o.getY) * (getY - o.getY) + (getZ - o.getZ) * (getZ - o.getZ);
    }
}

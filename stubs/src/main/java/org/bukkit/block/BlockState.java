// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
    private final Material type;
    Location location;

    public BlockState(Material type) { this.type = type; }

    public Material getType() { return type; }

    public BlockState copy(Location location) {
        BlockState copy = new BlockState(type);
        copy.location = location;
        return copy;
    }

    /**
     * Both flags ignored; always writes and returns true.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        location.getWorld().setState(location.getBlock(), this);
        return true;
    }
}

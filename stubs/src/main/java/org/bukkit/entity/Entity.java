// Stand-in for the Paper API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() { return type; }

    public Location getLocation() { return location; }

    /**
     * Void and event-free; Bukkit's returns a boolean.
     */
    public void teleport(Location location) { this.location = location; }
}

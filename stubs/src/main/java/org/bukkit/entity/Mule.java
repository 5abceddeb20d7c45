// Stand-in for the Paper API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Mule extends ChestedHorse {
    public Mule(Location location) { super(EntityType.MULE, location); }
}

// Stand-in for the Paper API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class ChestedHorse extends Entity {
    private final Inventory inventory = new Inventory(getType().name(), 17);
    private boolean carryingChest;

    public ChestedHorse(EntityType type, Location location) { super(type, location); }

    public boolean isCarryingChest() { return carryingChest; }

    public void setCarryingChest(boolean chest) { carryingChest = chest; }

    public Inventory getInventory() { return inventory; }
}

// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * 27 slots for every container type here.
 */
public class Container extends BlockState {
    private final Inventory inventory = new Inventory("CHEST", 27);

    public Container(Material type) { super(type); }

    public Inventory getInventory() { return inventory; }

    @Override
    public Container copy(Location location) {
        Container copy = new Container(getType());
        copy.location = location;
        for (int i = 0; i < inventory.getSize(); i++) copy.inventory.setItem(i, inventory.getItem(i));
        return copy;
    }
}

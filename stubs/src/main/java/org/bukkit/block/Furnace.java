// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.FurnaceInventory;

public class Furnace extends Container {
    private final FurnaceInventory inventory = new FurnaceInventory();

    public Furnace(Material type) { super(type); }

    /**
     * Always 0 here.
     */
    public int getCookTimeTotal() { return 0; }

    public FurnaceInventory getInventory() { return inventory; }
}

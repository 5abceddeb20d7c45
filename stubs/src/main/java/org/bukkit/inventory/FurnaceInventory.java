// Stand-in for the Paper API.
package org.bukkit.inventory;

public class FurnaceInventory extends Inventory {
    public FurnaceInventory() { super("FURNACE", 3); }

    public ItemStack getSmelting() { return getItem(0); }
}

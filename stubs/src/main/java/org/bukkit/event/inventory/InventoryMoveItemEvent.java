// Stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Item only; no source or destination.
 */
public class InventoryMoveItemEvent extends Event {
    private final ItemStack item;

    public InventoryMoveItemEvent(ItemStack item) { this.item = item; }

    public ItemStack getItem() { return item; }
}

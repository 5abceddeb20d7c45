// Stand-in for the Paper API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        meta = type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Only enchanted books differ from 64 here.
     */
    public int getMaxStackSize() { return type == Material.ENCHANTED_BOOK ? 1 : 64; }

    public ItemMeta getItemMeta() { return meta; }

    public void setItemMeta(ItemMeta meta) { this.meta = meta; }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        // Meta shared, not cloned as in Bukkit.
        copy.meta = meta;
        return copy;
    }
}

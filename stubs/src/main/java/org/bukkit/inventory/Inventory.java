// Stand-in for the Paper API.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(String title, int size) {
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    /**
     * Each stack fills one empty slot whole; Bukkit merges and returns leftovers.
     */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = item;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() { return title; }
}

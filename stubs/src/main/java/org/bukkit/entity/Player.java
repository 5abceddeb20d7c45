// Stand-in for the Paper API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final Inventory inventory = new Inventory("PLAYER", 36);
    private boolean sneaking;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) { sneaking = sneak; }

    public Inventory getInventory() { return inventory; }

    /**
     * Only prints the title; Bukkit returns an InventoryView.
     */
    public void openInventory(Inventory inventory) { System.out.println(name + " opens inventory " + inventory); }

    /**
     * Empty here.
     */
    public void updateInventory() {
    }
}

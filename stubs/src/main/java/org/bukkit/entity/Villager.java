// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.MerchantRecipe;

public class Villager extends Entity {
    /**
     * Always one recipe here.
     */
    private final List<MerchantRecipe> recipes = List.of(new MerchantRecipe());

    public Villager(Location location) { super(EntityType.VILLAGER, location); }

    public List<MerchantRecipe> getRecipes() { return recipes; }
}

// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
    private final Map<Enchantment, Integer> stored = new HashMap<>();

    /**
     * Flag ignored; true only when the enchantment is new.
     */
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return stored.put(enchantment, level) == null;
    }

    public boolean hasStoredEnchant(Enchantment enchantment) { return stored.containsKey(enchantment); }
}

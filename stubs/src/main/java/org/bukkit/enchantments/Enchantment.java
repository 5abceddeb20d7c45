// Stand-in for the Paper API.
package org.bukkit.enchantments;

public enum Enchantment {
    BINDING_CURSE, VANISHING_CURSE
}

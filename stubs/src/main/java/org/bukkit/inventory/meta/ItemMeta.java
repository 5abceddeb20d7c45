// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

public class ItemMeta {
}

// Stand-in for the Paper API.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material getMaterial) {
}

// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Material type;

    public BlockState(Material type) { this.type = type; }

    public Material getType() { return type; }

    public BlockData getBlockData() { return new BlockData(type); }
}

// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Material;

public class Container extends BlockState {
    public Container(Material type) { super(type); }
}

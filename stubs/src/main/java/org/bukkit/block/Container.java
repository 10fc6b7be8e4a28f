// Stand-in for the Paper API (no registry serves it): a block state with an inventory (chest, barrel).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    private final Inventory inventory;

    /** HOST: a container holding the given inventory. */
    public Container(Inventory inventory) { this.inventory = inventory; }

    public Inventory getInventory() { return inventory; }
}

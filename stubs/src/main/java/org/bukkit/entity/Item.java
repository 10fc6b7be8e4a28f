// Stand-in for the Paper API (no registry serves it): an item stack lying on the ground.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Item {
    private final ItemStack stack;
    private final List<Item> worldItems;

    /** HOST: made by World.dropItem. */
    public Item(ItemStack stack, List<Item> worldItems) {
        this.stack = stack;
        this.worldItems = worldItems;
    }

    public ItemStack getItemStack() { return stack; }
    public void remove() { worldItems.remove(this); }
}

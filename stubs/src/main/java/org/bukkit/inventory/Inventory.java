// Stand-in for the Paper API (no registry serves it): a fixed number of slots holding stacks.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    protected final ItemStack[] items;

    /** HOST: made by Bukkit.createInventory and for players and containers. */
    public Inventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.items = new ItemStack[size];
    }

    public ItemStack[] getContents() { return items.clone(); }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public InventoryHolder getHolder() { return holder; }

    /** Puts each stack in the first empty slot; returns those that did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) leftover.put(i, stacks[i]); else items[slot] = stacks[i];
        }
        return leftover;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
        return -1;
    }
}

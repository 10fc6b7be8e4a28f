// Stand-in for the Paper API (no registry serves it): a click in an open window; raw slots past the
// window's size fall in the clicker's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }

    public int getSlot() {
        int size = inventory.getContents().length;
        return rawSlot < size ? rawSlot : rawSlot - size;
    }

    public ItemStack getCurrentItem() {
        ItemStack[] top = inventory.getContents();
        return rawSlot < top.length ? top[rawSlot] : null;
    }
}

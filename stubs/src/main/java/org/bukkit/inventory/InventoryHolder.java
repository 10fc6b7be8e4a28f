// Stand-in for the Paper API (no registry serves it): what an inventory window belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

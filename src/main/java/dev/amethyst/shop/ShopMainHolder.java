/*
 * Marker holder for the main shop menu; ShopListener identifies that menu by this type.
 * setInventory links the created inventory so that getInventory can return it.
 */
package dev.amethyst.shop;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class ShopMainHolder implements InventoryHolder {

    private Inventory inventory;

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}

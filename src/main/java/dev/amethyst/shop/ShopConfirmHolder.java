/*
 * Marks a purchase-confirmation inventory and remembers which item type it offers, so the click
 * listener can recognise the menu by its holder and buy that type. setInventory must be called
 * after the inventory is created, because getInventory only returns the stored field.
 */
package dev.amethyst.shop;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class ShopConfirmHolder implements InventoryHolder {

    private final String itemType;
    private Inventory inventory;

    public ShopConfirmHolder(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}

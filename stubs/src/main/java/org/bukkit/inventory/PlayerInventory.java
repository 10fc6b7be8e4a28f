// Stand-in for the Paper API (no registry serves it): 36 storage slots (slot 0 held), four armor
// slots, boots first, and the off hand, which setItem reaches as slot 40.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];
    private ItemStack offHand;

    public PlayerInventory() { super(null, 36); }

    public int getHeldItemSlot() { return 0; }
    public ItemStack getItemInMainHand() { return items[0] != null ? items[0] : new ItemStack(Material.AIR); }
    public ItemStack getItemInOffHand() { return offHand != null ? offHand : new ItemStack(Material.AIR); }

    @Override
    public void setItem(int slot, ItemStack item) {
        if (slot == 40) offHand = item; else super.setItem(slot, item);
    }

    public ItemStack[] getArmorContents() { return armor.clone(); }
    public void setArmorContents(ItemStack[] items) { armor = Arrays.copyOf(items, 4); }
    public ItemStack getHelmet() { return armor[3]; }
    public ItemStack getChestplate() { return armor[2]; }
    public ItemStack getLeggings() { return armor[1]; }
    public ItemStack getBoots() { return armor[0]; }
}

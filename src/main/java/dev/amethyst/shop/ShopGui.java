/*
 * Builds the two shop menus: a 27-slot main grid with one button per listed item type, and a
 * 9-slot confirm row. Each menu gets a fresh holder that is linked to its inventory before
 * opening, and ShopListener later tells the menus apart by that holder. Prices and the currency
 * name are read from ShopManager on every open, so config changes show the next time a menu opens.
 * Item buttons are built by the same factory calls that create purchased items, with a price line
 * appended to their lore, and the click handler reads the item-type tag from these stacks.
 */
package dev.amethyst.shop;

import dev.amethyst.items.AmethystArmor;
import dev.amethyst.items.AmethystPickaxe;
import dev.amethyst.items.AmethystShovel;
import dev.amethyst.items.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopGui {

    /**
     * ITEM_SLOTS and ITEM_TYPES are parallel arrays, so index i places type i in slot i: "axe" at
     * index 1 goes to slot 3, and "lava_bucket" at index 10 goes to slot 20. ITEM_SLOTS must be at
     * least as long as ITEM_TYPES, because the loop indexes it by ITEM_TYPES.length.
     */
    private static final int[] ITEM_SLOTS =
        {2, 3, 4, 5, 6, 11, 12, 13, 14, 15, 20};
    private static final String[] ITEM_TYPES =
        {"rocket", "axe", "pickaxe", "shovel", "hoe",
         "water_bucket", "helmet", "chestplate",
         "leggings", "boots", "lava_bucket"};

    private final ShopManager shopManager;

    public ShopGui(ShopManager shopManager) {
        this.shopManager = shopManager;
    }

    public void openMain(Player player) {
        ShopMainHolder holder = new ShopMainHolder();
        Inventory inv = Bukkit.createInventory(
            holder, 27,
            Component.text("✦ Amethyst Shop ✦",
                NamedTextColor.LIGHT_PURPLE));
        holder.setInventory(inv);

        ItemStack glass = glassPaneItem(
            Material.PURPLE_STAINED_GLASS_PANE);
        // Fills all 27 slots with the same blank pane first; the item loop then overwrites only
        // its own slots.
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, glass);
        }

        for (int i = 0; i < ITEM_TYPES.length; i++) {
            String type = ITEM_TYPES[i];
            int price = shopManager.getPrice(type);
            // getPrice returns -1 when no price key is configured, so an unpriced type shows a
            // "Not for sale" pane instead of a buyable item.
            if (price < 0) {
                inv.setItem(ITEM_SLOTS[i], notForSalePane());
            } else {
                inv.setItem(ITEM_SLOTS[i],
                    buildShopItem(type, price));
            }
        }

        player.openInventory(inv);
    }

    public void openConfirm(Player player, String itemType) {
        ShopConfirmHolder holder = new ShopConfirmHolder(itemType);
        Inventory inv = Bukkit.createInventory(
            holder, 9,
            Component.text("Confirm Purchase?",
                NamedTextColor.YELLOW));
        // Links the holder back to its inventory before opening, so getInventory on the holder
        // returns this menu.
        holder.setInventory(inv);

        ItemStack glass = glassPaneItem(
            Material.PURPLE_STAINED_GLASS_PANE);
        for (int i = 0; i < 9; i++) {
            inv.setItem(i, glass);
        }

        int price = shopManager.getPrice(itemType);
        String currencyName = shopManager.getCurrencyName();

        ItemStack confirmBtn = new ItemStack(
            Material.LIME_CONCRETE);
        ItemMeta confirmMeta = confirmBtn.getItemMeta();
        confirmMeta.displayName(
            Component.text(
                "Buy for " + price + " " + currencyName,
                NamedTextColor.GREEN)
                .decoration(
                    TextDecoration.ITALIC, false));
        confirmBtn.setItemMeta(confirmMeta);
        // Slots 1 and 7 are the confirm and cancel buttons, and ShopListener.handleConfirmClick
        // checks these same raw slot numbers, so moving a button means changing both places.
        inv.setItem(1, confirmBtn);

        // The centre slot shows the item being bought, with the same price line as in the main
        // menu.
        inv.setItem(4, buildShopItem(itemType, price));

        ItemStack cancelBtn = new ItemStack(
            Material.RED_CONCRETE);
        ItemMeta cancelMeta = cancelBtn.getItemMeta();
        cancelMeta.displayName(
            Component.text("Cancel", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false));
        cancelBtn.setItemMeta(cancelMeta);
        inv.setItem(7, cancelBtn);

        player.openInventory(inv);
    }

    private ItemStack buildShopItem(
            String itemType, int price) {
        // resolveItem returns null for a type it does not know, and the result is a plain gray
        // pane with no item-type tag, which the main-menu click handler ignores.
        ItemStack item = resolveItem(itemType);
        if (item == null) {
            return glassPaneItem(
                Material.GRAY_STAINED_GLASS_PANE);
        }

        ItemMeta meta = item.getItemMeta();
        // Copies the item's existing lore into a mutable list, or starts empty when there is none,
        // so the price line is appended below the item's own lore.
        List<Component> lore = new ArrayList<>(
            meta.lore() == null
                ? List.of()
                : meta.lore());
        String currencyName =
            shopManager.getCurrencyName();
        lore.add(Component.text(
            "Price: " + price + " " + currencyName,
            NamedTextColor.YELLOW)
            .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack glassPaneItem(Material material) {
        ItemStack pane = new ItemStack(material);
        ItemMeta meta = pane.getItemMeta();
        // An empty display name means hovering over the filler pane shows no item name.
        meta.displayName(Component.empty());
        pane.setItemMeta(meta);
        return pane;
    }

    private ItemStack notForSalePane() {
        ItemStack pane = new ItemStack(
            Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.displayName(
            Component.text("Not for sale",
                NamedTextColor.GRAY)
                .decoration(
                    TextDecoration.ITALIC, false));
        pane.setItemMeta(meta);
        return pane;
    }

    /**
     * Holds the same type-to-factory mapping as ShopManager.resolveItem. A new type needs an entry
     * in both switches and in ITEM_TYPES/ITEM_SLOTS to both show in the menu and be buyable.
     */
    private ItemStack resolveItem(String itemType) {
        return switch (itemType) {
            case "rocket" -> ItemRegistry.createRocket();
            case "lava_bucket" ->
                ItemRegistry.createLavaBucket();
            case "water_bucket" ->
                ItemRegistry.createWaterBucket();
            case "axe" -> ItemRegistry.createAxe();
            case "pickaxe" ->
                AmethystPickaxe.create();
            case "shovel" -> AmethystShovel.create();
            case "helmet" ->
                AmethystArmor.createHelmet();
            case "chestplate" ->
                AmethystArmor.createChestplate();
            case "leggings" ->
                AmethystArmor.createLeggings();
            case "boots" ->
                AmethystArmor.createBoots();
            case "hoe" -> ItemRegistry.createHoe();
            default -> null;
        };
    }

}

/*
 * Routes clicks in the shop menus, recognising each menu by its holder type. Any click in the main
 * menu is cancelled; if the clicked stack carries a priced item-type tag, the confirm menu opens
 * for that type. Any click in the confirm menu is also cancelled: slot 1 buys through
 * ShopManager.purchase and slot 7 returns to the main menu. After a purchase attempt the menu
 * closes, a success or failure sound plays and a message describes the result.
 */
package dev.amethyst.shop;

import dev.amethyst.AmethystPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ShopListener implements Listener {

    private final ShopManager shopManager;
    private final ShopGui shopGui;

    public ShopListener(ShopManager shopManager,
                        ShopGui shopGui) {
        this.shopManager = shopManager;
        this.shopGui = shopGui;
    }

    @EventHandler
    public void onInventoryClick(
            InventoryClickEvent event) {
        // Only players can buy, so clicks by any other entity are ignored.
        if (!(event.getWhoClicked()
                instanceof Player player)) {
            return;
        }

        // getInventory gives the top inventory of the open view, so clicks in the player's own
        // inventory while a shop menu is open also reach these branches and are cancelled.
        InventoryHolder holder =
            event.getInventory().getHolder();

        if (holder instanceof ShopMainHolder) {
            // Cancelling stops the display stacks from being taken out of the menu.
            event.setCancelled(true);
            handleMainClick(
                player, event.getSlot(),
                event.getCurrentItem());
        } else if (holder
                instanceof ShopConfirmHolder confirmHolder) {
            event.setCancelled(true);
            // Raw slot keeps clicks in the player's own inventory away from the buttons
            handleConfirmClick(
                player, event.getRawSlot(),
                confirmHolder);
        }
    }

    private void handleMainClick(
            Player player, int slot,
            ItemStack clicked) {
        if (clicked == null
                || !clicked.hasItemMeta()) {
            return;
        }

        ItemMeta meta = clicked.getItemMeta();
        String itemType = meta
            .getPersistentDataContainer()
            .get(AmethystPlugin.KEY_ITEM_TYPE,
                PersistentDataType.STRING);

        if (itemType == null) {
            return;
        }

        // Re-checks the price at click time, so an item whose price was removed from the config
        // after the menu opened never reaches the confirm step.
        if (shopManager.getPrice(itemType) < 0) {
            return;
        }

        shopGui.openConfirm(player, itemType);
    }

    private void handleConfirmClick(
            Player player, int slot,
            ShopConfirmHolder holder) {
        // Slot 1 is the confirm button; the item type comes from the holder rather than the
        // clicked stack.
        if (slot == 1) {
            PurchaseResult result =
                shopManager.purchase(
                    player, holder.getItemType());
            // The menu closes on every result, success or failure, before the sound and message.
            player.closeInventory();
            if (result == PurchaseResult.SUCCESS) {
                ShopSounds.playSuccess(player);
            } else {
                ShopSounds.playFail(player);
            }
            sendResultMessage(
                player, result, holder.getItemType());
        } else if (slot == 7) {
            shopGui.openMain(player);
        }
    }

    private void sendResultMessage(
            Player player,
            PurchaseResult result,
            String itemType) {
        switch (result) {
            case SUCCESS ->
                player.sendMessage(Component.text(
                    "Purchased: "
                        + itemType + " for "
                        + shopManager.getPrice(itemType)
                        + " "
                        + shopManager.getCurrencyName(),
                    NamedTextColor.GREEN));
            // NO_MONEY covers both a balance below the price and a withdrawal that the currency
            // backend refused.
            case NO_MONEY ->
                player.sendMessage(Component.text(
                    "Not enough "
                        + shopManager.getCurrencyName()
                        + "! Required: "
                        + shopManager.getPrice(itemType),
                    NamedTextColor.RED));
            case NO_SPACE ->
                player.sendMessage(Component.text(
                    "Your inventory is full!",
                    NamedTextColor.RED));
            // UNAVAILABLE is returned for a missing currency backend, an unpriced type and an
            // unknown type, and all three show this same text.
            case UNAVAILABLE ->
                player.sendMessage(Component.text(
                    "Shop unavailable: "
                        + "EssentialsX/PlayerPoints"
                        + " not installed",
                    NamedTextColor.RED));
        }
    }

}

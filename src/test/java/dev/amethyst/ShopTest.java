/*
 * Drives /amethystshop and its two inventory windows, with Vault money registered before each
 * test. It checks access refusals, how priced and unpriced items show, and navigation between the
 * main and confirm windows. A purchase must charge, give and record the item, while every failure
 * charges nothing. A last test switches the currency to PlayerPoints.
 */
package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.amethyst.shop.ShopConfirmHolder;
import dev.amethyst.shop.ShopMainHolder;

import host.BalanceEconomy;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopTest extends PluginHarness {
    /**
     * Raw slot of the axe in the main shop window.
     */
    private static final int AXE_SLOT = 3;
    private final BalanceEconomy economy = new BalanceEconomy();

    @BeforeEach
    void installVault() {
        // Registering a plugin named Vault and an Economy service lets the default config charge
        // Vault money.
        server.getPluginManager().addPlugin(() -> "Vault");
        server.getServicesManager().register(Economy.class, economy);
    }

    private void openShop() { server.dispatchCommand(player, "amethystshop"); }
    /**
     * Clicks a raw slot of the player's open window and returns the event so its cancellation can
     * be checked.
     */
    private InventoryClickEvent click(int rawSlot) { return fire(new InventoryClickEvent(player, player.getOpenInventory(), rawSlot)); }
    private String lastMessage() { return player.messages.get(player.messages.size() - 1); }

    private void buyAxe() {
        openShop();
        click(AXE_SLOT);
        // Slot 1 of the confirm window is the buy button.
        click(1);
    }

    @Test
    void shopRefusesTheConsoleAPlayerWithoutPermissionAndAMissingCurrency() throws Exception {
        console("amethystshop");
        assertEquals("This command can only be used by players.", server.console.messages.get(0));

        player.revokedPermissions.add("amethyst.shop");
        openShop();
        assertEquals("You don't have permission to use the shop.", lastMessage());

        player.revokedPermissions.clear();
        // PlayerPoints is chosen but never installed, so opening fails before any window or sound.
        configure("shop.currency", "playerpoints");
        openShop();
        assertTrue(lastMessage().startsWith("Shop unavailable. Check config.yml"));
        assertNull(player.getOpenInventory());
        assertEquals(List.of(), player.sounds);
    }

    @Test
    void shopOpensWithASoundPricedItemsAndUnpricedOnesNotForSale() throws Exception {
        configure("shop.prices.rocket", -1);
        openShop();

        Inventory shop = player.getOpenInventory();
        assertEquals(27, shop.getContents().length);
        // Opening plays one sound, so a later purchase or refusal sound sits at index 1.
        assertEquals(List.of(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), player.sounds);
        ItemStack axe = shop.getContents()[AXE_SLOT];
        assertEquals("axe", tag(axe));
        assertEquals("Price: 100 $", plain(axe.getItemMeta().lore().get(2)));
        ItemStack rocket = shop.getContents()[2];
        // A price of -1 turns the rocket's slot into a gray pane labelled not for sale.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, rocket.getType());
        assertEquals("Not for sale", plain(rocket.getItemMeta().displayName()));
    }

    @Test
    void anItemOpensTheConfirmWindowCancelReturnsAndEveryClickIsCancelled() {
        openShop();
        assertTrue(click(0).isCancelled());
        assertInstanceOf(ShopMainHolder.class, player.getOpenInventory().getHolder());

        assertTrue(click(AXE_SLOT).isCancelled());
        ShopConfirmHolder confirm = assertInstanceOf(ShopConfirmHolder.class, player.getOpenInventory().getHolder());
        assertEquals("axe", confirm.getItemType());
        assertEquals("Buy for 100 $", plain(player.getOpenInventory().getContents()[1].getItemMeta().displayName()));

        // Slot 10 of the confirm window does nothing; slot 7 goes back to the main window.
        assertTrue(click(10).isCancelled());
        assertInstanceOf(ShopConfirmHolder.class, player.getOpenInventory().getHolder());
        assertTrue(click(7).isCancelled());
        assertInstanceOf(ShopMainHolder.class, player.getOpenInventory().getHolder());
    }

    @Test
    void confirmingWithVaultMoneyChargesAndGivesTheItemRegisteredForExpiry() {
        economy.depositPlayer(player, 150);

        buyAxe();

        // 150 minus the price of 100 leaves 50.
        assertEquals(50, economy.getBalance(player));
        assertEquals("axe", tag(slot(0)));
        assertEquals(List.of("axe"), entries().stream().map(e -> e.get("item")).toList());
        // The window closes after a purchase.
        assertNull(player.getOpenInventory());
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, player.sounds.get(1));
        assertEquals("Purchased: axe for 100 $", lastMessage());
    }

    @Test
    void purchasesThatFailChargeNothing() throws Exception {
        economy.depositPlayer(player, 50);
        buyAxe();
        // A balance of 50 is short of 100.
        assertEquals("Not enough $! Required: 100", lastMessage());
        assertEquals(Sound.ENTITY_VILLAGER_NO, player.sounds.get(1));

        economy.depositPlayer(player, 100);
        // After topping up to 150, all 36 storage slots are filled, so the item has nowhere to go.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Material.STONE));
        buyAxe();
        assertEquals("Your inventory is full!", lastMessage());

        player.getInventory().setItem(0, null);
        openShop();
        click(AXE_SLOT);
        // The axe becomes unpriced between choosing it and confirming, and the confirm then
        // refuses with the unavailable message.
        configure("shop.prices.axe", -1);
        click(1);
        assertEquals("Shop unavailable: EssentialsX/PlayerPoints not installed", lastMessage());

        // None of the three attempts took money, gave an axe into the freed slot 0 or added an
        // entry.
        assertEquals(150, economy.getBalance(player));
        assertNull(slot(0));
        assertEquals(List.of(), entries());
    }

    @Test
    void playerPointsPaysInWholePointsAndRefusesWhenShort() throws Exception {
        PlayerPoints points = new PlayerPoints();
        server.getPluginManager().addPlugin(points);
        configure("shop.currency", "playerpoints");
        points.getAPI().give(player.getUniqueId(), 120);

        buyAxe();
        // 120 points cover the first purchase and leave 20, short of the second.
        assertEquals("Purchased: axe for 100 Points", lastMessage());
        buyAxe();
        assertEquals("Not enough Points! Required: 100", lastMessage());

        assertEquals(20, points.getAPI().look(player.getUniqueId()));
        assertEquals("axe", tag(slot(0)));
        assertNull(slot(1));
    }
}

/*
 * Handles prices, the currency and purchases for the shop, reading the plugin config on every
 * call. The "shop.currency" setting picks the backend: "playerpoints" (any case) uses the
 * PlayerPoints API, and any other value or a missing key uses the Vault Economy service. purchase
 * runs its checks in a fixed order, then withdraws the price, gives the item and registers it with
 * the ExpiryManager.
 */
package dev.amethyst.shop;

import dev.amethyst.AmethystPlugin;
import dev.amethyst.expiry.ExpiryManager;
import dev.amethyst.items.AmethystArmor;
import dev.amethyst.items.AmethystPickaxe;
import dev.amethyst.items.AmethystShovel;
import dev.amethyst.items.ItemRegistry;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class ShopManager {

    private final AmethystPlugin plugin;
    private final ExpiryManager expiryManager;

    public ShopManager(AmethystPlugin plugin,
                       ExpiryManager expiryManager) {
        this.plugin = plugin;
        this.expiryManager = expiryManager;
    }

    private FileConfiguration config() {
        return plugin.getConfig();
    }

    /**
     * With PlayerPoints, only the plugin's presence is checked. With Vault, both the Vault plugin
     * and a registered Economy provider must exist.
     */
    public boolean isAvailable() {
        String currency = config()
            .getString("shop.currency", "essentials");
        if ("playerpoints".equalsIgnoreCase(currency)) {
            return Bukkit.getPluginManager()
                .getPlugin("PlayerPoints") != null;
        }
        if (Bukkit.getPluginManager()
                .getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp =
            Bukkit.getServicesManager()
                .getRegistration(Economy.class);
        return rsp != null;
    }

    /**
     * The Vault backend always shows "$"; PlayerPoints shows the configured "shop.points_name",
     * which defaults to "Points".
     */
    public String getCurrencyName() {
        String currency = config()
            .getString("shop.currency", "essentials");
        if ("playerpoints".equalsIgnoreCase(currency)) {
            return config()
                .getString("shop.points_name", "Points");
        }
        return "$";
    }

    /**
     * A missing key returns -1, and callers treat any negative price as not for sale.
     */
    public int getPrice(String itemType) {
        return config()
            .getInt("shop.prices." + itemType, -1);
    }

    public double getBalance(Player player) {
        String currency = config()
            .getString("shop.currency", "essentials");
        if ("playerpoints".equalsIgnoreCase(currency)) {
            PlayerPointsAPI api =
                PlayerPoints.getInstance().getAPI();
            return api.look(player.getUniqueId());
        }
        Economy eco = getEconomy();
        return eco == null ? 0.0 : eco.getBalance(player);
    }

    public boolean withdraw(Player player,
                            double amount) {
        String currency = config()
            .getString("shop.currency", "essentials");
        if ("playerpoints".equalsIgnoreCase(currency)) {
            PlayerPointsAPI api =
                PlayerPoints.getInstance().getAPI();
            // The cast drops any fraction, but purchase passes an int price, so the amount is
            // already whole: a price of 25 becomes 25.0 and then 25 points.
            return api.take(
                player.getUniqueId(), (int) amount);
        }
        Economy eco = getEconomy();
        if (eco == null) {
            return false;
        }
        return eco.withdrawPlayer(player, amount)
            .transactionSuccess();
    }

    /**
     * Each check returns before any money moves. For example, with a price of 100 and a balance of
     * 80, the result is NO_MONEY and nothing is withdrawn. The free-slot check comes before
     * charging, so a full inventory never costs anything.
     */
    public PurchaseResult purchase(
            Player player, String itemType) {
        if (!isAvailable()) {
            return PurchaseResult.UNAVAILABLE;
        }

        int price = getPrice(itemType);
        if (price < 0) {
            return PurchaseResult.UNAVAILABLE;
        }

        // firstEmpty returns -1 when the inventory has no empty slot, and the result is NO_SPACE.
        if (player.getInventory().firstEmpty()
                == -1) {
            return PurchaseResult.NO_SPACE;
        }

        if (getBalance(player) < price) {
            return PurchaseResult.NO_MONEY;
        }

        ItemStack item = resolveItem(itemType);
        if (item == null) {
            return PurchaseResult.UNAVAILABLE;
        }

        // The withdrawal result is still checked after the balance test, and a refused withdrawal
        // reports NO_MONEY without giving the item.
        if (!withdraw(player, price)) {
            return PurchaseResult.NO_MONEY;
        }

        player.getInventory().addItem(item);
        // The expiry entry is registered only after the item has been handed over; it is keyed by
        // player UUID and item type, the same key PlayerDropItemListener removes.
        expiryManager.register(
            player.getUniqueId(), itemType);
        return PurchaseResult.SUCCESS;
    }

    /**
     * Must stay in step with ShopGui.resolveItem, or the menu and the purchase disagree about
     * which types exist.
     */
    private ItemStack resolveItem(
            String itemType) {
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

    /**
     * Returns null when no Economy provider is registered; getBalance then reports 0.0 and
     * withdraw reports failure.
     */
    private Economy getEconomy() {
        RegisteredServiceProvider<Economy> rsp =
            Bukkit.getServicesManager()
                .getRegistration(Economy.class);
        return rsp == null
            ? null : rsp.getProvider();
    }

}

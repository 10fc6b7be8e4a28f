// Stand-in for Vault's API (another plugin, not served by any registry): an economy provider.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
    /** HOST: adds money to a player's balance. */
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}

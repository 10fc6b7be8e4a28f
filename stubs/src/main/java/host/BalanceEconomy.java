// Stand-in for the economy plugin behind Vault (the part EssentialsX plays; not served by any
// registry): a balance per player, from 0, that a withdrawal may not overdraw.
package host;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class BalanceEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) return new EconomyResponse(false);
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return new EconomyResponse(true);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(true);
    }
}

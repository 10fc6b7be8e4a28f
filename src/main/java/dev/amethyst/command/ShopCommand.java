/*
 * Opens the shop GUI for /amethystshop after three checks in order: the sender is a player, holds
 * the amethyst.shop permission, and ShopManager reports that a currency backend is available. A
 * failed check sends a message and stops. On success it plays the open sound and shows the main
 * shop view.
 */
package dev.amethyst.command;

import dev.amethyst.shop.ShopGui;
import dev.amethyst.shop.ShopManager;
import dev.amethyst.shop.ShopSounds;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ShopCommand implements CommandExecutor {

    private final ShopManager shopManager;
    private final ShopGui shopGui;

    public ShopCommand(ShopManager shopManager, ShopGui shopGui) {
        this.shopManager = shopManager;
        this.shopGui = shopGui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are refused here because the GUI needs a player to open on.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("amethyst.shop")) {
            player.sendMessage(Component.text("You don't have permission to use the shop.", NamedTextColor.RED));
            return true;
        }

        // The message names the two currency settings the config accepts and the plugins each one
        // needs.
        if (!shopManager.isAvailable()) {
            player.sendMessage(Component.text(
                    "Shop unavailable. Check config.yml: set 'shop.currency' to 'playerpoints' "
                    + "(requires PlayerPoints) or 'essentials' (requires Vault + EssentialsX).",
                    NamedTextColor.RED));
            return true;
        }

        ShopSounds.playOpen(player);
        shopGui.openMain(player);
        // Always true, so Bukkit never prints the plugin.yml usage text for this command.
        return true;
    }
}

/*
 * On each player join, hands the player and the plugin's current configuration to
 * ExpiryManager.runFor; the config is fetched at join time, so a reloaded config applies to later
 * joins.
 */
package dev.amethyst.listeners;

import dev.amethyst.AmethystPlugin;
import dev.amethyst.expiry.ExpiryManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final ExpiryManager expiryManager;
    private final AmethystPlugin plugin;

    public PlayerJoinListener(ExpiryManager expiryManager, AmethystPlugin plugin) {
        this.expiryManager = expiryManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        expiryManager.runFor(event.getPlayer(), plugin.getConfig());
    }

}

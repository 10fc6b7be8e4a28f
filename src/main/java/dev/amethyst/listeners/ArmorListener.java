package dev.amethyst.listeners;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;

import dev.amethyst.items.AmethystArmor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Re-checks the full-set bonus whenever a player puts on or takes off an armour piece.
 */
public class ArmorListener implements Listener {

    @EventHandler
    public void onArmorChange(PlayerArmorChangeEvent event) {
        AmethystArmor.checkArmorSet(event.getPlayer());
    }

}

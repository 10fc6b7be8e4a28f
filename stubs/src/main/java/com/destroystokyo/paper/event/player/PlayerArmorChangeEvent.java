// Stand-in for the Paper API (no registry serves it): a player's worn armor has changed.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerArmorChangeEvent extends PlayerEvent {
    public PlayerArmorChangeEvent(Player player) { super(player); }
}

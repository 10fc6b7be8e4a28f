// Stand-in for the Paper API (no registry serves it): a gliding player boosts with a firework.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerElytraBoostEvent extends PlayerEvent {
    private final ItemStack itemStack;

    public PlayerElytraBoostEvent(Player player, ItemStack itemStack) {
        super(player);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() { return itemStack; }
}

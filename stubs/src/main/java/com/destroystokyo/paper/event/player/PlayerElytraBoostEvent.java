// Stand-in for the Paper API (no registry serves it): a gliding player boosts with a firework.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerElytraBoostEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final EquipmentSlot hand;

    public PlayerElytraBoostEvent(Player player, ItemStack itemStack, EquipmentSlot hand) {
        super(player);
        this.itemStack = itemStack;
        this.hand = hand;
    }

    public ItemStack getItemStack() { return itemStack; }
    public EquipmentSlot getHand() { return hand; }
}

/*
 * Static helpers that play one sound to a single player at that player's own location: a level-up
 * for success, a villager refusal for failure and an orb pickup for opening. The private
 * constructor blocks instantiation.
 */
package dev.amethyst.shop;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ShopSounds {

    private ShopSounds() {}

    public static void playOpen(Player player) {
        player.playSound(
            player.getLocation(),
            Sound.ENTITY_EXPERIENCE_ORB_PICKUP,
            0.8f, 1.0f);
    }

    public static void playSuccess(Player player) {
        player.playSound(
            player.getLocation(),
            Sound.ENTITY_PLAYER_LEVELUP,
            1.0f, 1.0f);
    }

    public static void playFail(Player player) {
        player.playSound(
            player.getLocation(),
            Sound.ENTITY_VILLAGER_NO,
            1.0f, 1.0f);
    }

}

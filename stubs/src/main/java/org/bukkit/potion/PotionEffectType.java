// Stand-in for the Paper API (no registry serves it).
package org.bukkit.potion;

public enum PotionEffectType {
    NIGHT_VISION, SPEED
}

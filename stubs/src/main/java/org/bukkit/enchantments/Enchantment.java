// Stand-in for the Paper API (no registry serves it).
package org.bukkit.enchantments;

public enum Enchantment {
    UNBREAKING
}

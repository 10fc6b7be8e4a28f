// Stand-in for the Paper API (no registry serves it).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}

// Stand-in for the Paper API (no registry serves it).
package org.bukkit.attribute;

public enum Attribute {
    ARMOR, ARMOR_TOUGHNESS
}

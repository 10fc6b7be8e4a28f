// Stand-in for the Paper API (no registry serves it): an item's name, lore, persistent data,
// enchantments, flags, attribute modifiers and wear.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class here, while Paper's ItemMeta is an interface and keeps wear in Damageable.
 */
public class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;
    private int damage;
    private PersistentDataContainer data = new PersistentDataContainer();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Attribute, List<AttributeModifier>> modifiers = new EnumMap<>(Attribute.class);

    /** HOST: what ItemStack hands out and stores. */
    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.unbreakable = unbreakable;
        copy.damage = damage;
        copy.data = data.copy();
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        modifiers.forEach((attribute, list) -> copy.modifiers.put(attribute, new ArrayList<>(list)));
        return copy;
    }

    public Component displayName() { return displayName; }
    public void displayName(Component displayName) { this.displayName = displayName; }
    public List<Component> lore() { return lore; }
    public void lore(List<Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    /**
     * Ignores the restriction flag, and re-adding with a new level returns false where Paper
     * returns true.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }

    /** HOST: the modifiers of one attribute. */
    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        // Gives an empty list when the attribute has no modifiers, where Paper returns null for an
        // item with no modifiers.
        return modifiers.getOrDefault(attribute, List.of());
    }

    /** HOST: the wear that damageItemStack adds. */
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
}

/*
 * Builds the four netherite armour pieces through one shared builder and grants the set bonus. The
 * builder names each piece, adds lore, and applies optional unbreakability. It also writes the
 * piece's type string into persistent data and attaches armour and toughness modifiers that only
 * count in that piece's slot group. checkArmorSet reads each equipped slot, accepts it only if its
 * tag matches that slot's type, and marks first use for each worn piece. It then grants or strips
 * Night Vision and Speed. The effects are added as infinite, ambient and particle-free, which is
 * the signature removeEffect relies on to tell them apart from other sources.
 */
package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;
import dev.amethyst.expiry.ExpiryManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Full netherite armour piece with Night Vision + Speed bonus when all four pieces are worn. */
public class AmethystArmor {

	// ── Factories ────────────────────────────────────────────────────────────

	public static ItemStack createHelmet() {
		// The type string doubles as the persistent-data tag, the attribute-key prefix and the
		// expiry key, so it must match the string checkArmorSet checks for this slot.
		return buildArmor(Material.NETHERITE_HELMET, "helmet", 3.0, EquipmentSlotGroup.HEAD);
	}

	public static ItemStack createChestplate() {
		return buildArmor(Material.NETHERITE_CHESTPLATE, "chestplate", 9.0, EquipmentSlotGroup.CHEST);
	}

	public static ItemStack createLeggings() {
		return buildArmor(Material.NETHERITE_LEGGINGS, "leggings", 7.0, EquipmentSlotGroup.LEGS);
	}

	public static ItemStack createBoots() {
		return buildArmor(Material.NETHERITE_BOOTS, "boots", 4.0, EquipmentSlotGroup.FEET);
	}

	/** Shared builder for all four armour pieces. */
	private static ItemStack buildArmor(Material material, String type, double armorValue, EquipmentSlotGroup slot) {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();

		// Only the first letter is upper-cased, so "chestplate" becomes "Amethyst Chestplate".
		String name = "Amethyst " + Character.toUpperCase(type.charAt(0)) + type.substring(1);
		meta.displayName(ItemRegistry.title(name));
		meta.lore(List.of(ItemRegistry.lore("Full set: Night Vision & Speed."), ItemRegistry.timerLore()));
		ItemRegistry.applyUnbreakable(meta);
		// This tag is what isAmethystArmor reads back; display name and material play no part in
		// recognising the piece.
		ItemRegistry.tag(meta, type);

		// Keys are built per type, such as "helmet_armor", so each piece's modifier key differs
		// from the others.
		meta.addAttributeModifier(
				Attribute.ARMOR,
				new AttributeModifier(
						new NamespacedKey(AmethystPlugin.getInstance(), type + "_armor"),
						armorValue, AttributeModifier.Operation.ADD_NUMBER, slot));

		// Toughness is a flat 3.0 for every piece, while armour varies by slot: 3 + 9 + 7 + 4 = 23
		// total armour for the full set.
		meta.addAttributeModifier(
				Attribute.ARMOR_TOUGHNESS,
				new AttributeModifier(
						new NamespacedKey(AmethystPlugin.getInstance(), type + "_armor_toughness"),
						3.0, AttributeModifier.Operation.ADD_NUMBER, slot));

		// Edits to meta only take effect once written back to the stack.
		item.setItemMeta(meta);
		return item;
	}

	// ── Set-bonus checking ───────────────────────────────────────────────────

	public static void checkArmorSet(Player player) {
		// An empty slot gives null, which isAmethystArmor treats as missing.
		boolean hasHelmet = isAmethystArmor(player.getInventory().getHelmet(), "helmet");
		boolean hasChestplate = isAmethystArmor(player.getInventory().getChestplate(), "chestplate");
		boolean hasLeggings = isAmethystArmor(player.getInventory().getLeggings(), "leggings");
		boolean hasBoots = isAmethystArmor(player.getInventory().getBoots(), "boots");

		ExpiryManager expiry = AmethystPlugin.getInstance().getExpiryManager();
		// First use is marked for each worn piece on every call, even when the set is incomplete.
		if (hasHelmet) expiry.markFirstUse(player.getUniqueId(), "helmet");
		if (hasChestplate) expiry.markFirstUse(player.getUniqueId(), "chestplate");
		if (hasLeggings) expiry.markFirstUse(player.getUniqueId(), "leggings");
		if (hasBoots) expiry.markFirstUse(player.getUniqueId(), "boots");

		// The bonus needs all four pieces; any missing piece strips both of the set's effects.
		if (hasHelmet && hasChestplate && hasLeggings && hasBoots) {
			applyEffect(player, PotionEffectType.NIGHT_VISION);
			applyEffect(player, PotionEffectType.SPEED);
		} else {
			removeEffect(player, PotionEffectType.NIGHT_VISION);
			removeEffect(player, PotionEffectType.SPEED);
		}
	}

	// ── Helpers ──────────────────────────────────────────────────────────────

	private static boolean isAmethystArmor(ItemStack item, String expectedType) {
		// A stack without the tag yields null, and expectedType.equals(null) is false.
		if (item == null || !item.hasItemMeta()) return false;
		String type = item.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
		return expectedType.equals(type);
	}

	private static void applyEffect(Player player, PotionEffectType type) {
		// Any existing effect of this type blocks the add, whether it came from a potion or an
		// earlier call, so repeated calls never re-add it.
		if (!player.hasPotionEffect(type)) {
			// Duration is Integer.MAX_VALUE ticks at amplifier 0 (level I), ambient with particles
			// off; removeEffect matches exactly this ambient, particle-free pair.
			player.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, 0, true, false));
		}
	}

	private static void removeEffect(Player player, PotionEffectType type) {
		// Only the set's own effect (ambient, no particles) is removed; potions and beacons show
		// particles, so their effects stay.
		PotionEffect effect = player.getPotionEffect(type);
		if (effect != null && effect.isAmbient() && !effect.hasParticles()) player.removePotionEffect(type);
	}
}

/*
 * Shared building blocks for the plugin's custom items plus factories for the rocket, both
 * buckets, the axe and the hoe. Each factory takes the stack's meta and sets a configured-colour
 * bold title, grey lore and the timer line. It then either applies optional unbreakability (tools)
 * or adds a hidden-enchant glint (rocket and buckets), writes the type tag, and stores the meta
 * back. The tag under KEY_ITEM_TYPE is the value every listener compares to recognise an item.
 */
package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemRegistry {

	/**
	 * Listeners compare this string exactly, such as "hoe", "rocket" or "lava_bucket", so a
	 * factory's tag must match the string its listener checks.
	 */
	static void tag(ItemMeta meta, String type) {
		meta.getPersistentDataContainer().set(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING, type);
	}

	static Component title(String text) {
		String colorName = AmethystPlugin.getInstance().getConfig().getString("colors.name", "light_purple");
		// An unrecognised colour name makes value return null, which falls back to light purple.
		NamedTextColor color = NamedTextColor.NAMES.value(colorName);
		if (color == null) color = NamedTextColor.LIGHT_PURPLE;
		return Component.text(text, color).decoration(TextDecoration.BOLD, true);
	}

	static Component lore(String text) {
		// Italic is switched off because item lore renders italic by default.
		return Component.text(text, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
	}

	static Component timerLore() {
		return Component.text("Timer: starts on first use", NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC,
				false);
	}

	static void applyUnbreakable(ItemMeta meta) {
		// Defaults to false when the key is absent, leaving the item damageable.
		if (AmethystPlugin.getInstance().getConfig().getBoolean("unbreakable", false)) {
			meta.setUnbreakable(true);
		}
	}

	static void glint(ItemMeta meta) {
		meta.addEnchant(Enchantment.UNBREAKING, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
	}

	// ── factories ────────────────────────────────────────────────────────────

	public static ItemStack createRocket() {
		ItemStack item = new ItemStack(Material.FIREWORK_ROCKET);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(title("Amethyst Rocket"));
		meta.lore(List.of(lore("Infinite elytra boost."), timerLore()));
		// The rocket and buckets get the glint rather than applyUnbreakable.
		glint(meta);
		tag(meta, "rocket");
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack createLavaBucket() {
		ItemStack item = new ItemStack(Material.LAVA_BUCKET);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(title("Amethyst Lava Bucket"));
		meta.lore(List.of(lore("Infinite lava source."), timerLore()));
		glint(meta);
		tag(meta, "lava_bucket");
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack createWaterBucket() {
		ItemStack item = new ItemStack(Material.WATER_BUCKET);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(title("Amethyst Water Bucket"));
		meta.lore(List.of(lore("Infinite water source."), timerLore()));
		glint(meta);
		tag(meta, "water_bucket");
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack createAxe() {
		ItemStack item = new ItemStack(Material.NETHERITE_AXE);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(title("Amethyst Axe"));
		meta.lore(List.of(lore("Fells entire trees."), timerLore()));
		applyUnbreakable(meta);
		tag(meta, "axe");
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack createHoe() {
		// The radius is fixed into the lore at creation, while AmethystHoe re-reads the config on
		// each click, so the two can differ after a config change.
		int radius = AmethystPlugin.getInstance().getConfig().getInt("hoe_radius", 1);

		ItemStack item = new ItemStack(Material.NETHERITE_HOE);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(title("Amethyst Hoe"));
		meta.lore(List.of(Component.text("Harvest radius: " + radius, NamedTextColor.YELLOW)
				.decoration(TextDecoration.ITALIC, false), timerLore()));
		applyUnbreakable(meta);
		tag(meta, "hoe");
		item.setItemMeta(meta);
		return item;
	}
}

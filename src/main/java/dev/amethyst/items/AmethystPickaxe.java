/*
 * Builds the netherite pickaxe tagged "pickaxe". AreaBreaker recognises that tag to break the
 * surrounding 3×3, and the lore only describes this behaviour.
 */
package dev.amethyst.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AmethystPickaxe {
	public static ItemStack create() {
		ItemStack item = new ItemStack(Material.NETHERITE_PICKAXE);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(ItemRegistry.title("Amethyst Pickaxe"));
		meta.lore(List.of(ItemRegistry.lore("Breaks a 3×3 area."), ItemRegistry.timerLore()));
		ItemRegistry.applyUnbreakable(meta);
		ItemRegistry.tag(meta, "pickaxe");
		item.setItemMeta(meta);
		return item;
	}
}

/*
 * Builds the netherite shovel tagged "shovel". AreaBreaker recognises that tag to dig the
 * surrounding 3×3, and the lore only describes this behaviour.
 */
package dev.amethyst.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AmethystShovel {
	public static ItemStack create() {
		ItemStack item = new ItemStack(Material.NETHERITE_SHOVEL);
		ItemMeta meta = item.getItemMeta();
		meta.displayName(ItemRegistry.title("Amethyst Shovel"));
		meta.lore(List.of(ItemRegistry.lore("Digs a 3×3 area."), ItemRegistry.timerLore()));
		ItemRegistry.applyUnbreakable(meta);
		ItemRegistry.tag(meta, "shovel");
		item.setItemMeta(meta);
		return item;
	}
}

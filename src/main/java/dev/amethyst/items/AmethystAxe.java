package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Fells the whole tree when a log is broken with the Amethyst Axe: every log connected to the
 * broken one, diagonals included, is broken as well.
 */
public class AmethystAxe implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		if (event.isCancelled()) return;

		Player player = event.getPlayer();
		ItemStack tool = player.getInventory().getItemInMainHand();
		if (!tool.hasItemMeta()) return;

		String tag = tool.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
		if (!"axe".equals(tag)) return;

		Block origin = event.getBlock();
		if (!isLog(origin)) return;

		AmethystPlugin.getInstance().getExpiryManager().markFirstUse(player.getUniqueId(), "axe");

		// Flood fill over the 26 neighbours of each log; the origin is already being broken by the
		// event itself.
		Set<Block> seen = new HashSet<>();
		Deque<Block> queue = new ArrayDeque<>();
		seen.add(origin);
		queue.add(origin);
		while (!queue.isEmpty()) {
			Block current = queue.poll();
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						Block next = current.getRelative(dx, dy, dz);
						if (isLog(next) && seen.add(next)) queue.add(next);
					}
				}
			}
			if (!current.equals(origin)) current.breakNaturally(tool);
		}
	}

	private static boolean isLog(Block block) {
		return block.getType().name().endsWith("_LOG");
	}
}

package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Breaks a 3x3 area perpendicular to the face last interacted with
 * when using Amethyst Pickaxe or Shovel.
 */
public class AreaBreaker implements Listener {

	/** Cache of the last block face a player interacted with. */
	private final Map<UUID, BlockFace> faceCache = new HashMap<>();

	/** Players whose area is being broken, so the break events fired for that area are not widened again. */
	private final Set<UUID> breaking = new HashSet<>();

	// ── Events ───────────────────────────────────────────────────────────────

	@EventHandler(priority = EventPriority.NORMAL)
	public void onInteract(PlayerInteractEvent event) {
		if (event.getClickedBlock() != null && event.getBlockFace() != null) {
			// Records the face of any block click, regardless of the held item, so the later break
			// can orient the grid.
			faceCache.put(event.getPlayer().getUniqueId(), event.getBlockFace());
		}
	}

	// MONITOR runs after every protection has had its say on the origin break.
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent event) {
		if (event.isCancelled()) return;

		Player player = event.getPlayer();
		if (breaking.contains(player.getUniqueId())) return;
		ItemStack tool = player.getInventory().getItemInMainHand();
		if (!tool.hasItemMeta()) return;

		String tag = tool.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
		if (!"pickaxe".equals(tag) && !"shovel".equals(tag)) return;

		AmethystPlugin.getInstance().getExpiryManager().markFirstUse(player.getUniqueId(), tag);

		// Without a cached face, for example after a teleport or rejoin, the grid defaults to the
		// NORTH orientation, which is vertical along the X axis.
		BlockFace face = faceCache.getOrDefault(player.getUniqueId(), BlockFace.NORTH);
		Block origin = event.getBlock();
		int[][] offsets = getPerpendicularOffsets(face);

		breaking.add(player.getUniqueId());
		for (int[] off : offsets) {
			Block target = origin.getRelative(off[0], off[1], off[2]);
			// The origin is already being broken by the event itself.
			if (target.equals(origin)) continue;
			// Skip air, unbreakable blocks (negative hardness) and blocks that need another tool
			if (target.getType().isAir() || target.getType().getHardness() < 0 || !target.isPreferredTool(tool)) continue;
			// Each surrounding block gets its own break event, so protections that hook those
			// events can keep it.
			BlockBreakEvent areaEvent = new BlockBreakEvent(target, player);
			Bukkit.getPluginManager().callEvent(areaEvent);
			if (!areaEvent.isCancelled()) target.breakNaturally(tool);
		}
		breaking.remove(player.getUniqueId());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		faceCache.remove(e.getPlayer().getUniqueId());
	}

	/** Clear cached face on teleport. */
	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		// Stale faces from the old location would otherwise orient the next break wrongly.
		faceCache.remove(e.getPlayer().getUniqueId());
	}

	// ── Helpers ──────────────────────────────────────────────────────────────

	/**
	 * Returns a flat grid of offsets perpendicular to the given face.
	 * Each row is {dx, dy, dz}. Includes the origin {0, 0, 0}.
	 */
	private static int[][] getPerpendicularOffsets(BlockFace face) {
		// Always exactly nine entries: a and b each take -1, 0 and 1.
		int[][] out = new int[9][3];
		int i = 0;
		for (int a = -1; a <= 1; a++) {
			for (int b = -1; b <= 1; b++) {
				int[] d;
				// NORTH and SOUTH vary x and y, EAST and WEST vary z and y, UP and DOWN vary x and
				// z; a face is always flat across the axis it points along.
				switch (face) {
					case NORTH, SOUTH -> d = new int[]{a, b, 0};
					case EAST, WEST -> d = new int[]{0, b, a};
					case UP, DOWN -> d = new int[]{a, 0, b};
					default -> d = new int[]{a, b, 0};
				}
				out[i++] = d;
			}
		}
		return out;
	}
}

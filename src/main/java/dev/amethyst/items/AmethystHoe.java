/*
 * Right-click listener for the tagged hoe. A main-hand click on a supported crop or on dirt or
 * grass cancels the vanilla action and marks first use. It then sweeps a square of side 2×radius+1
 * around the clicked block. In that square it harvests and replants mature crops on the clicked
 * layer and tills dirt or grass on the soil layer. The radius is read from "hoe_radius" on each
 * click.
 */
package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class AmethystHoe implements Listener {

	/**
	 * Nether wart is the only entry that needs soul sand rather than farmland; harvestIfMature
	 * checks for that before replanting.
	 */
	private static final Set<Material> SUPPORTED_CROPS = Set.of(
			Material.WHEAT,
			Material.CARROTS,
			Material.POTATOES,
			Material.BEETROOTS,
			Material.NETHER_WART);

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		// Off-hand events are ignored so one click is handled once.
		if (event.getHand() != EquipmentSlot.HAND) return;

		ItemStack item = event.getPlayer().getInventory().getItemInMainHand();
		if (!hasHoeTag(item)) return;

		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		Block clicked = event.getClickedBlock();
		if (clicked == null) return;

		boolean isCrop = SUPPORTED_CROPS.contains(clicked.getType());
		boolean isDirt = clicked.getType() == Material.DIRT
				|| clicked.getType() == Material.GRASS_BLOCK;

		if (!isCrop && !isDirt) return;

		// Cancelling stops vanilla tilling or interaction, so blocks change only through the loop
		// below.
		event.setCancelled(true);

		Player player = event.getPlayer();
		// With the default 1, the loop covers 3×3 columns; with 2, it covers 5×5.
		int radius = AmethystPlugin.getInstance().getConfig().getInt("hoe_radius", 1);

		AmethystPlugin.getInstance().getExpiryManager().markFirstUse(player.getUniqueId(), "hoe");

		int ox = clicked.getX();
		int oy = clicked.getY();
		int oz = clicked.getZ();

		// If the right-clicked block is a crop, the soil sits one below.
		// If the clicked block itself is dirt/grass, use it directly.
		int farmlandY = isCrop ? oy - 1 : oy;

		// Clicking grass at y=64 gives farmlandY=64 and skips harvesting; clicking wheat at y=65
		// harvests at 65 and tills at 64.
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				// Harvest crops at clicked layer
				if (isCrop) {
					Block crop = clicked.getWorld().getBlockAt(ox + dx, oy, oz + dz);
					harvestIfMature(crop, item, player);
				}
				// Till dirt at the soil Y
				Block tillBlock = clicked.getWorld().getBlockAt(ox + dx, farmlandY, oz + dz);
				// Tilling runs on every column even after a crop click, but only dirt or grass is
				// changed.
				tillIfDirt(tillBlock, player);
			}
		}
	}

	private void harvestIfMature(Block block, ItemStack tool, Player player) {
		// Neighbouring blocks in the square may be anything, so each is rechecked.
		if (!SUPPORTED_CROPS.contains(block.getType())) return;
		if (!(block.getBlockData() instanceof Ageable ageable)) return;
		// Only fully grown crops are taken; each crop's own maximum age is used.
		if (ageable.getAge() < ageable.getMaximumAge()) return;

		// Break naturally → drops loot & removes the block in one step
		Material originalType = block.getType();
		block.breakNaturally(tool);
		// One durability point is charged per harvested crop, and another per tilled block in
		// tillIfDirt.
		player.damageItemStack(EquipmentSlot.HAND, 1);

		// Re-plant: nether wart only if soul sand is still below
		if (originalType == Material.NETHER_WART) {
			Block below = block.getRelative(BlockFace.DOWN);
			if (below.getType() != Material.SOUL_SAND) return;
		}

		// setType restores the crop with default data; the age is then forced to 0 so it regrows
		// from seed.
		block.setType(originalType);
		Ageable reset = (Ageable) block.getBlockData();
		reset.setAge(0);
		block.setBlockData(reset);
	}

	private void tillIfDirt(Block block, Player player) {
		Material type = block.getType();
		if (type == Material.DIRT || type == Material.GRASS_BLOCK) {
			block.setType(Material.FARMLAND);
			player.damageItemStack(EquipmentSlot.HAND, 1);
		}
	}

	private boolean hasHoeTag(ItemStack item) {
		// A null stack, a stack with no meta, or any tag other than "hoe" returns false.
		if (item == null || !item.hasItemMeta()) return false;
		String tag = item.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
		return "hoe".equals(tag);
	}
}

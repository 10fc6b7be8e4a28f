package dev.amethyst.items;

import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;

import dev.amethyst.AmethystPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class InfiniteRocket implements Listener {

	/**
	 * Schedules a task in 1 tick to restore the given item to `slot` and refresh lore.
	 */
	private void scheduleRestore(ItemStack rocket, Player player, int slot) {
		// Capture final references for use inside the lambda / anonymous class
		final AmethystPlugin plugin = AmethystPlugin.getInstance();
		// Runs one tick later, after vanilla has consumed the rocket, then puts the snapshot back.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (!player.isOnline()) return;
				// Always restore the item first, unconditionally
				player.getInventory().setItem(slot, rocket);
				player.updateInventory();
				// Then refresh lore — scheduled separately so a failure won't skip item restore
				plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
					plugin.getExpiryManager().updateLoreFor(player, plugin.getConfig());
				}, 1L);
			}
		}.runTaskLater(plugin, 1L);
	}

	private String getTag(ItemStack item) {
		if (item == null || !item.hasItemMeta()) return null;
		return item.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
	}

	// ── Right-click use ───────────────────────────────────────────────────────

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getHand() != EquipmentSlot.HAND) return;
		if (event.getAction() != Action.RIGHT_CLICK_AIR
				&& event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		if (!"rocket".equals(getTag(event.getItem()))) return;

		Player player = event.getPlayer();
		AmethystPlugin.getInstance().getExpiryManager().markFirstUse(player.getUniqueId(), "rocket");

		// Snapshot the rocket + slot BEFORE Minecraft consumes it
		ItemStack rocket = event.getItem().clone();
		// The slot is the held slot at click time; if the player switches slots within the tick,
		// the rocket returns to the original slot.
		int slot = player.getInventory().getHeldItemSlot();

		scheduleRestore(rocket, player, slot);
	}

	// ── Elytra boost ──────────────────────────────────────────────────────────

	@EventHandler
	public void onElytraBoost(PlayerElytraBoostEvent event) {
		if (!"rocket".equals(getTag(event.getItemStack()))) return;

		Player player = event.getPlayer();
		AmethystPlugin.getInstance().getExpiryManager().markFirstUse(player.getUniqueId(), "rocket");

		// Snapshot the rocket + slot before Minecraft consumes it
		ItemStack rocket = event.getItemStack().clone(); // clone so we hold a fresh copy
		// A rocket boosting from the off-hand goes back to the off-hand, which is slot 40.
		int slot = event.getHand() == EquipmentSlot.OFF_HAND ? 40 : player.getInventory().getHeldItemSlot();

		scheduleRestore(rocket, player, slot);
	}
}

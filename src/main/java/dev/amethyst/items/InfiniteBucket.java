package dev.amethyst.items;

import dev.amethyst.AmethystPlugin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class InfiniteBucket implements Listener {

	@EventHandler
	public void onBucketEmpty(PlayerBucketEmptyEvent event) {
		// Reads the item from whichever hand fired the event, so off-hand buckets work too.
		ItemStack item = event.getHand() == EquipmentSlot.HAND
				? event.getPlayer().getInventory().getItemInMainHand()
				: event.getPlayer().getInventory().getItemInOffHand();
		if (!item.hasItemMeta()) return;

		String type = item.getItemMeta().getPersistentDataContainer()
				.get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);

		if ("lava_bucket".equals(type) || "water_bucket".equals(type)) {
			AmethystPlugin.getInstance().getExpiryManager().markFirstUse(event.getPlayer().getUniqueId(), type);
			// Cancelling keeps the bucket from emptying; the fluid is then placed manually below.
			event.setCancelled(true);
			Material fluid = "lava_bucket".equals(type) ? Material.LAVA : Material.WATER;
			Block target = event.getBlockClicked().getRelative(event.getBlockFace());
			// Only non-solid targets are filled, so clicking against a solid block places nothing;
			// as in vanilla, water is never placed in an ultra-warm world such as the Nether.
			if (!target.getType().isSolid() && !(fluid == Material.WATER && target.getWorld().isUltraWarm())) {
				target.setType(fluid);
			}
		}
	}
}

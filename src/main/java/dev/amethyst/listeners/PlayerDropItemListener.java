/*
 * Clears an item's expiry entry when a player drops it. The handler reads the item-type tag from
 * the dropped stack's persistent data. When a tag is present, it asks the ExpiryManager to remove
 * the entry keyed by the dropping player's UUID and that tag.
 */
package dev.amethyst.listeners;

import dev.amethyst.AmethystPlugin;
import dev.amethyst.expiry.ExpiryManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class PlayerDropItemListener implements Listener {

    private final ExpiryManager expiryManager;

    public PlayerDropItemListener(ExpiryManager expiryManager) {
        this.expiryManager = expiryManager;
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        ItemStack item = event.getItemDrop().getItemStack();

        // A stack without item meta has no persistent data container and so cannot carry the tag,
        // so it is skipped early.
        if (!item.hasItemMeta()) {
            return;
        }

        String tag = item.getItemMeta().getPersistentDataContainer()
            .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);

        if (tag != null) {
            expiryManager.removeEntry(event.getPlayer().getUniqueId(), tag);
        }
    }

}

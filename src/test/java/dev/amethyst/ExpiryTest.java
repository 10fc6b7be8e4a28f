/*
 * Exercises expiry tracking: first use stamps an item and its data entry, and the timer lore shows
 * each state. A periodic pass and a player's join remove expired items, and dropping an item stops
 * tracking its type. Ages are faked by stamping start times relative to the test's clock and by
 * ticking the scheduler.
 */
package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.amethyst.items.AmethystArmor;
import dev.amethyst.items.ItemRegistry;

import java.util.List;
import java.util.Map;

import org.bukkit.block.Container;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ExpiryTest extends PluginHarness {
    /**
     * Read once when the test instance is built, so every stamp in a test is relative to the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Started two hours ago, past the one-hour limits that the tests using it configure.
     */
    private ItemStack expiredAxe() { return stamp(ItemRegistry.createAxe(), now - 2 * HOUR); }

    @Test
    void firstUseStampsTheFirstUnstartedItemAndEntryAndTheLoreCountsDown() throws Exception {
        configure("expire_hours.rocket", 24);
        ItemStack rocket = give("rocket");
        give("rocket");

        // Of the two unstarted rockets, only the one in slot 0 and the first data entry get a
        // start time.
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, rocket, null, null, EquipmentSlot.HAND));

        Long stamped = usedAt(slot(0));
        assertNotNull(stamped);
        assertNull(usedAt(slot(1)));
        assertEquals(stamped, ((Number) entries().get(0).get("used_at")).longValue());
        assertFalse(entries().get(1).containsKey("used_at"));

        tick(2);
        // Back-dating the stamp by an hour after the first two ticks lets the following ticks show
        // the lore rewritten from the item's stamp.
        stamp(slot(0), now - HOUR);
        tick(1199);
        // 24 hours minus the hour already gone minus the milliseconds elapsed since now leaves 22h
        // 59m, so remaining time is shown in whole minutes rounded down.
        assertEquals("22h 59m remaining", timerLine(slot(0)));
        assertEquals("Timer: starts on first use", timerLine(slot(1)));
    }

    @Test
    void timerLoreTellsNotStartedPermanentRemainingAndExpired() throws Exception {
        configure("expire_hours.axe", 2);
        configure("expire_hours.hoe", -1);
        give("axe");
        stamp(give("hoe"), now);
        stamp(give("axe"), now - HOUR / 2);
        stamp(give("axe"), now - 3 * HOUR);

        console("amethyst reload");

        // The two-hour axe started 30 minutes ago shows 1h 29m for the same rounding reason, the
        // one started three hours ago shows expired, and -1 hours reads as permanent.
        assertEquals(List.of("Timer: starts on first use", "Timer: permanent", "1h 29m remaining", "Timer: expired"),
                List.of(timerLine(slot(0)), timerLine(slot(1)), timerLine(slot(2)), timerLine(slot(3))));
    }

    @Test
    void expiryTaskRemovesExpiredItemsEverywhereEvery6000TicksAndKeepsTheRest() throws Exception {
        configure("expire_hours.axe", 1);
        configure("expire_hours.helmet", 1);
        configure("expire_hours.hoe", -1);
        // The scheduler's first run happens on this tick, before any items exist, so the next
        // removal pass is due 6000 ticks on.
        tick(1);
        give("axe");
        stamp(give("axe"), now - HOUR / 2);
        stamp(give("hoe"), now - 100 * HOUR);
        stamp(give("axe"), now - 2 * HOUR);
        player.getInventory().setArmorContents(new ItemStack[]{null, null, null, stamp(AmethystArmor.createHelmet(), now - 2 * HOUR)});
        player.getEnderChest().setItem(0, expiredAxe());
        Inventory chest = new Inventory(null, 27);
        chest.setItem(5, expiredAxe());
        // A container in the first loaded chunk and a dropped item entity extend the pass beyond
        // the player's own inventories.
        world.getLoadedChunks()[0].tileEntities.add(new Container(chest));
        world.dropItem(expiredAxe());

        tick(5999);
        assertNotNull(slot(3));
        tick(1);

        // The unstarted axe, the axe 30 minutes into its hour and the permanent hoe survive.
        assertEquals(List.of("axe", "axe", "hoe"), List.of(tag(slot(0)), tag(slot(1)), tag(slot(2))));
        assertNull(slot(3));
        assertNull(player.getInventory().getHelmet());
        assertNull(player.getEnderChest().getContents()[0]);
        assertNull(chest.getContents()[5]);
        assertEquals(0, world.getEntitiesByClass(Item.class).size());
    }

    @Test
    void joiningRemovesExpiredCarriedItemsAndDropsEntriesOfItemsNoLongerCarried() throws Exception {
        configure("expire_hours.axe", 1);
        configure("expire_hours.shovel", 3);
        give("axe");
        give("hoe");
        stamp(give("axe"), now - 2 * HOUR);
        give("shovel");
        player.getEnderChest().setItem(0, expiredAxe());
        YamlConfiguration data = plugin.getExpiryManager().loadData();
        data.set("players." + player.getUniqueId(), List.of(Map.of("item", "axe", "used_at", now - 2 * HOUR),
                Map.of("item", "axe"), Map.of("item", "hoe"), Map.of("item", "pickaxe", "used_at", now)));
        data.save(dataFile("data.yml"));
        // The shovel itself carries no stamp, but its entry started four hours ago against a
        // three-hour limit.
        plugin.getExpiryManager().registerWithTime(player.getUniqueId(), "shovel", now - 4 * HOUR);

        fire(new PlayerJoinEvent(player));

        assertEquals("axe", tag(slot(0)));
        assertEquals("hoe", tag(slot(1)));
        // Slot 2 held the axe stamped two hours back; slot 3 held the shovel whose entry had run
        // out.
        assertNull(slot(2));
        assertNull(slot(3));
        assertNull(player.getEnderChest().getContents()[0]);
        // The expired axe, the uncarried pickaxe and the shovel lose their entries; the unstarted
        // axe and the hoe keep theirs.
        assertEquals(List.of(Map.of("item", "axe"), Map.of("item", "hoe")), entries());
    }

    @Test
    void droppingATaggedItemStopsTrackingEveryEntryOfItsType() {
        ItemStack axe = give("axe");
        give("axe");
        give("hoe");

        // Dropping one of the two axes clears both axe entries, leaving only the hoe's.
        fire(new PlayerDropItemEvent(player, world.dropItem(axe)));

        assertEquals(List.of(Map.of("item", "hoe")), entries());
    }
}

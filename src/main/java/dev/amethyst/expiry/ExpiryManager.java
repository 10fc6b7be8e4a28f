/*
 * Tracks time-limited items and removes them once their configured lifetime has passed. Each item
 * is recorded twice: as an entry in a list under players.<uuid> in data.yml (item type, plus
 * used_at once started) and as a used_at long in the item's own persistent data, and markFirstUse
 * writes both. runFor prunes one player's entries against what they carry. scanAndRemoveExpired
 * sweeps worlds, containers and players using only item tags. updateLoreFor rewrites the second
 * lore line with the remaining time. Each public method re-reads data.yml from disk and saves it
 * again, so nothing is cached between calls.
 */
package dev.amethyst.expiry;

import dev.amethyst.AmethystPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ExpiryManager {

    private final File dataFile;

    public ExpiryManager(File dataFolder) {
        // data.yml sits beside config.yml in the plugin folder and is parsed fresh on every load.
        this.dataFile = new File(dataFolder, "data.yml");
        // Creates the folder and an empty file on first run. A failure is only logged, and later
        // loads and saves still target the same path.
        if (!dataFile.exists()) {
            dataFolder.mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                AmethystPlugin.getInstance().getLogger().severe("Cannot create data.yml: " + e.getMessage());
            }
        }
    }

    /**
     * Always appends and never merges, so giving two axes leaves two separate "axe" entries, each
     * without used_at.
     */
    public void register(UUID playerUuid, String itemType) {
        YamlConfiguration data = loadData();
        String path = "players." + playerUuid.toString();
        // Copied into a mutable list because entries are added or replaced before the list is
        // written back.
        List<Map<?, ?>> entries = new ArrayList<>(data.getMapList(path));

        Map<String, Object> entry = new HashMap<>();
        entry.put("item", itemType);
        entries.add(entry);

        data.set(path, entries);
        saveData(data);
    }

    public void markFirstUse(UUID playerUuid, String itemType) {
        // Taken once so the file entry and the item tag carry the same start time.
        long now = System.currentTimeMillis();

        YamlConfiguration data = loadData();
        String path = "players." + playerUuid.toString();
        List<Map<?, ?>> entries = new ArrayList<>(data.getMapList(path));

        boolean changed = false;
        for (int i = 0; i < entries.size(); i++) {
            Map<?, ?> e = entries.get(i);
            // Only the first matching entry that has not started is stamped. Example: two "axe"
            // entries, one already timed, so the second gets used_at; if both are timed nothing
            // changes and the file is not saved.
            if (itemType.equals(e.get("item")) && !e.containsKey("used_at")) {
                // A new map is built because the loaded Map<?, ?> cannot accept puts; keys are
                // converted to strings on the way.
                Map<String, Object> updated = new HashMap<>(e.size() + 1);
                e.forEach((k, v) -> updated.put(k.toString(), v));
                updated.put("used_at", now);
                entries.set(i, updated);
                changed = true;
                break;
            }
        }

        if (changed) {
            data.set(path, entries);
            saveData(data);
        }

        // Also stamp the item itself, then refresh its timer lore on the next tick
        Player online = Bukkit.getPlayer(playerUuid);
        if (online != null) {
            tagUsedAt(online, itemType, now);
            // Scheduled one tick later, so the lore refresh runs after the current event has
            // finished.
            Bukkit.getScheduler().runTaskLater(AmethystPlugin.getInstance(),
                    () -> updateLoreFor(online, AmethystPlugin.getInstance().getConfig()), 1L);
        }
    }

    /**
     * Searches main contents first and stamps only the first unstarted match, then returns. Armor
     * is checked only when the main contents had no match, and there every unstarted matching
     * piece is stamped.
     */
    private void tagUsedAt(Player player, String itemType, long timestamp) {
        PlayerInventory inv = player.getInventory();

        ItemStack[] contents = inv.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (hasTag(contents[i], itemType) && getUsedAt(contents[i]) == null) {
                writeUsedAt(contents[i], timestamp);
                // Writes the stamped stack back into its slot so the inventory holds the new meta.
                inv.setItem(i, contents[i]);
                return;
            }
        }

        ItemStack[] armor = inv.getArmorContents();
        for (ItemStack piece : armor) {
            if (hasTag(piece, itemType) && getUsedAt(piece) == null) {
                writeUsedAt(piece, timestamp);
            }
        }
        // The armor array is written back whether or not a piece was stamped.
        inv.setArmorContents(armor);
    }

    /**
     * Same as register, but the entry already carries its start time, so runFor can expire it on
     * its next pass.
     */
    public void registerWithTime(UUID playerUuid, String itemType, long usedAt) {
        YamlConfiguration data = loadData();
        String path = "players." + playerUuid.toString();
        List<Map<?, ?>> entries = new ArrayList<>(data.getMapList(path));

        Map<String, Object> entry = new HashMap<>();
        entry.put("item", itemType);
        entry.put("used_at", usedAt);
        entries.add(entry);

        data.set(path, entries);
        saveData(data);
    }

    public void removeEntry(UUID playerUuid, String itemType) {
        YamlConfiguration data = loadData();
        String path = "players." + playerUuid.toString();
        List<Map<?, ?>> entries = new ArrayList<>(data.getMapList(path));

        // Removes every entry of that type, not just one. Example: three "rocket" entries all
        // disappear. Setting the path to null then deletes the player's key instead of leaving an
        // empty list.
        entries.removeIf(e -> itemType.equals(e.get("item")));
        data.set(path, entries.isEmpty() ? null : entries);
        saveData(data);
    }

    public void runFor(Player player, ConfigurationSection config) {
        YamlConfiguration data = loadData();
        String path = "players." + player.getUniqueId().toString();
        List<Map<?, ?>> entries = new ArrayList<>(data.getMapList(path));

        if (entries.isEmpty()) return;

        List<Map<?, ?>> toKeep = new ArrayList<>();
        long now = System.currentTimeMillis();

        for (Map<?, ?> entry : entries) {
            String itemType = (String) entry.get("item");
            // A missing expire_hours.<type> gives -1, which means the item never expires.
            int expireHours = config.getInt("expire_hours." + itemType, -1);

            // Matched by type only, so any carried stack with that tag keeps every same-type
            // entry. An entry whose item is no longer in inventory or armor is dropped without any
            // removal.
            ItemStack found = findInInventory(player, itemType);
            if (found == null) {
                continue; // item no longer carried — stop tracking it
            }

            Object usedAtRaw = entry.get("used_at");
            // Accepts whatever numeric type YAML loads; a missing or non-numeric used_at counts as
            // not started.
            if (!(usedAtRaw instanceof Number)) {
                toKeep.add(entry); // item in inventory, timer not started yet
                continue;
            }

            long usedAt = ((Number) usedAtRaw).longValue();
            // The long cast keeps hours times milliseconds from overflowing int. Example: usedAt
            // 1,000,000 with 2 hours gives a deadline of 8,200,000, so any now at or past that is
            // expired.
            boolean expired = expireHours != -1 && now >= usedAt + (long) expireHours * 3600_000L;

            if (expired) {
                // Clears the first expired stack carrying that type tag, searching main contents
                // before armor; when none has expired, the first one without a used_at tag, whose
                // start time is the entry's own.
                if (!removeFromInventoryBySlot(player, itemType, item -> isExpired(item, config, now)))
                    removeFromInventoryBySlot(player, itemType, item -> getUsedAt(item) == null);
                // drop from tracking
            } else {
                toKeep.add(entry);
            }
        }

        // Written back even when nothing changed; an empty result deletes the player's key.
        data.set(path, toKeep.isEmpty() ? null : toKeep);
        saveData(data);

        // The ender chest is checked through item tags alone, since data.yml entries are only
        // matched against the carried inventory.
        removeExpiredFrom(player.getEnderChest(), config, now);
    }

    public void scanAndRemoveExpired(ConfigurationSection config) {
        long now = System.currentTimeMillis();

        for (World world : Bukkit.getWorlds()) {
            // Dropped items on the ground
            for (Item entity : world.getEntitiesByClass(Item.class)) {
                if (isExpired(entity.getItemStack(), config, now))
                    entity.remove();
            }

            // Chest / barrel / furnace / etc. inventories in loaded chunks
            for (Chunk chunk : world.getLoadedChunks()) {
                for (BlockState state : chunk.getTileEntities()) {
                    // Container covers any block state with an inventory, such as chests, barrels,
                    // furnaces and hoppers.
                    if (state instanceof Container container)
                        removeExpiredFrom(container.getInventory(), config, now);
                }
            }
        }

        // Online players — covers main inventory, ender chest, and worn armor
        for (Player player : Bukkit.getOnlinePlayers()) {
            removeExpiredFrom(player.getEnderChest(), config, now);
            removeExpiredFrom(player.getInventory(), config, now);
            // Armor is read as an array, cleared in place and written back once, only if some
            // piece expired.
            ItemStack[] armor = player.getInventory().getArmorContents();
            boolean changed = false;
            for (int i = 0; i < armor.length; i++) {
                if (isExpired(armor[i], config, now)) { armor[i] = null; changed = true; }
            }
            if (changed) player.getInventory().setArmorContents(armor);
        }
    }

    /**
     * Decides from the item tags alone, without data.yml. Items with no type tag or no used_at
     * never expire, and -1 hours means permanent.
     */
    private boolean isExpired(ItemStack item, ConfigurationSection config, long now) {
        if (item == null || !item.hasItemMeta()) return false;
        String type = item.getItemMeta().getPersistentDataContainer()
                .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
        if (type == null) return false;

        Long usedAt = getUsedAt(item);
        if (usedAt == null) return false; // timer not started yet

        int hours = config.getInt("expire_hours." + type, -1);
        return hours != -1 && now >= usedAt + (long) hours * 3600_000L;
    }

    private void removeExpiredFrom(Inventory inventory, ConfigurationSection config, long now) {
        ItemStack[] contents = inventory.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (isExpired(contents[i], config, now))
                inventory.setItem(i, null);
        }
    }

    /**
     * Null when the item, its meta or the used_at tag is absent, which callers treat as "timer not
     * started".
     */
    private Long getUsedAt(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer()
                .get(AmethystPlugin.KEY_USED_AT, PersistentDataType.LONG);
    }

    private void writeUsedAt(ItemStack item, long timestamp) {
        // getItemMeta returns a copy, so the changed meta only takes effect once setItemMeta
        // stores it.
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(AmethystPlugin.KEY_USED_AT, PersistentDataType.LONG, timestamp);
        item.setItemMeta(meta);
    }

    /**
     * Public and re-parsed on every call, so callers always see the last saved state.
     */
    public YamlConfiguration loadData() {
        return YamlConfiguration.loadConfiguration(dataFile);
    }

    private void saveData(YamlConfiguration data) {
        try {
            // A failed save is only logged; the changes from that call are lost.
            data.save(dataFile);
        } catch (IOException e) {
            AmethystPlugin.getInstance().getLogger().severe("Cannot save data.yml: " + e.getMessage());
        }
    }

    /**
     * Covers main inventory, armor and ender chest only; items in containers or on the ground keep
     * their old lore until someone carries them.
     */
    public void updateLoreFor(Player player, ConfigurationSection config) {
        long now = System.currentTimeMillis();

        // Main inventory
        PlayerInventory inv = player.getInventory();
        ItemStack[] contents = inv.getContents();
        for (int i = 0; i < contents.length; i++) {
            // refreshTimerLore changes the stack's meta, and setItem writes it back into the slot.
            if (refreshTimerLore(contents[i], config, now))
                inv.setItem(i, contents[i]);
        }

        // Armor
        ItemStack[] armor = inv.getArmorContents();
        boolean armorChanged = false;
        for (ItemStack piece : armor) {
            if (refreshTimerLore(piece, config, now)) armorChanged = true;
        }
        if (armorChanged) inv.setArmorContents(armor);

        // Ender chest
        Inventory ender = player.getEnderChest();
        ItemStack[] enderContents = ender.getContents();
        for (int i = 0; i < enderContents.length; i++) {
            if (refreshTimerLore(enderContents[i], config, now))
                ender.setItem(i, enderContents[i]);
        }
    }

    /** Rewrites the timer lore line of a single tagged item.
     *  Returns true if the item was changed. */
    private boolean refreshTimerLore(ItemStack item, ConfigurationSection config, long now) {
        if (item == null || !item.hasItemMeta()) return false;
        String itemType = item.getItemMeta().getPersistentDataContainer()
                .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
        if (itemType == null) return false;

        Long usedAt = getUsedAt(item);
        // Used only for the text here; an item can show "expired" before the expiry task has
        // removed it.
        int expireHours = config.getInt("expire_hours." + itemType, -1);

        String timerText;
        // The not-started check comes first, so an unstarted item shows "starts on first use" even
        // when its type is permanent.
        if (usedAt == null) {
            timerText = "Timer: starts on first use";
        } else if (expireHours == -1) {
            timerText = "Timer: permanent";
        } else {
            // Example: 24 hours with 5,430,000 ms left gives h = 1 and m = 1,830,000 / 60,000 =
            // 30, shown as "1h 30m remaining"; leftover seconds are dropped.
            long remaining = (usedAt + (long) expireHours * 3600_000L) - now;
            if (remaining <= 0) {
                timerText = "Timer: expired";
            } else {
                long h = remaining / 3600_000L;
                long m = (remaining % 3600_000L) / 60_000L;
                timerText = String.format("%dh %02dm remaining", h, m);
            }
        }

        String timerColorName = config.getString("colors.timer", "yellow");
        // Looks up the lowercase colour name, such as "yellow" or "light_purple"; an unknown name
        // returns null and falls back to yellow.
        NamedTextColor timerColor = NamedTextColor.NAMES.value(timerColorName);
        if (timerColor == null) timerColor = NamedTextColor.YELLOW;

        setLastLore(item, Component.text(timerText, timerColor).decoration(TextDecoration.ITALIC, false));
        // True for every tagged item even if the text is unchanged, so callers always write the
        // slot back.
        return true;
    }

    /**
     * Replaces lore[1] with the timer line, or appends it when the lore has fewer than two lines;
     * an empty lore first gets a blank line, so the timer lands at index 1 and is replaced later.
     */
    private void setLastLore(ItemStack item, Component line) {
        ItemMeta meta = item.getItemMeta();
        List<Component> lore = meta.lore() != null ? new ArrayList<>(meta.lore()) : new ArrayList<>();
        if (lore.isEmpty()) lore.add(Component.empty());
        // Index 1 is treated as the timer line, so a first descriptive lore line is kept.
        if (lore.size() >= 2) {
            lore.set(1, line);
        } else {
            lore.add(line);
        }
        meta.lore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Null-safe; comparing from itemType means a missing tag simply returns false.
     */
    private boolean hasTag(ItemStack item, String itemType) {
        if (item == null || !item.hasItemMeta()) return false;
        String tag = item.getItemMeta().getPersistentDataContainer()
                .get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
        return itemType.equals(tag);
    }

    /**
     * Returns the first match, main contents before armor; only presence matters to runFor.
     */
    private ItemStack findInInventory(Player player, String itemType) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (hasTag(item, itemType)) return item;
        }
        for (ItemStack item : player.getInventory().getArmorContents()) {
            if (hasTag(item, itemType)) return item;
        }
        return null;
    }

    /**
     * Clears exactly one stack, the first tagged match that the predicate accepts, even if several
     * of that type are carried; returns whether one was cleared.
     */
    private boolean removeFromInventoryBySlot(Player player, String itemType, Predicate<ItemStack> which) {
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            if (hasTag(contents[i], itemType) && which.test(contents[i])) {
                player.getInventory().setItem(i, null);
                return true;
            }
        }
        ItemStack[] armor = player.getInventory().getArmorContents();
        for (int i = 0; i < armor.length; i++) {
            if (hasTag(armor[i], itemType) && which.test(armor[i])) {
                armor[i] = null;
                player.getInventory().setArmorContents(armor);
                return true;
            }
        }
        return false;
    }
}

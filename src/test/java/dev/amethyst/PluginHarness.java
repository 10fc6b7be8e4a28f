/*
 * Builds a fresh test server for every test, with one world, the plugin loaded into a temporary
 * plugins folder and the player Steve online. Helpers dispatch commands, fire events, advance the
 * scheduler, and read item tags, timer lore and the player's data entries. They read state back
 * through the same keys and files the plugin uses, so assertions see what the plugin stored.
 */
package dev.amethyst;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Shared set-up: the stand-in server with one world, the plugin enabled from plugin.yml, one player online. */
public abstract class PluginHarness {
    /**
     * One hour in milliseconds, the unit of the start stamps.
     */
    protected static final long HOUR = 3_600_000L;

    /**
     * JUnit supplies a new empty directory per test, so no config.yml or data.yml carries over
     * between tests.
     */
    @TempDir
    protected File pluginsFolder;
    protected Server server;
    protected World world;
    protected AmethystPlugin plugin;
    protected Player player;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server();
        world = server.addWorld();
        plugin = (AmethystPlugin) server.loadPlugin(pluginsFolder);
        player = server.addPlayer("Steve");
    }

    protected void console(String line) { server.dispatchCommand(server.console, line); }
    protected <E extends Event> E fire(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }
    protected void tick(int ticks) { server.getScheduler().tick(ticks); }

    /** Gives the player one item through /amethyst give and returns the stack in the player's inventory. */
    protected ItemStack give(String item) {
        console("amethyst give Steve " + item);
        // Returns the last non-null stack in slot order, which is the new item as long as gives
        // fill slots from the front. It throws if the inventory is empty, as after a refused give.
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).reduce((a, b) -> b).orElseThrow();
    }

    protected ItemStack slot(int index) { return player.getInventory().getContents()[index]; }

    protected static String tag(ItemStack item) {
        // Null for an empty slot or a stack without meta, so plain items compare as null.
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
    }

    protected static Long usedAt(ItemStack item) {
        // Null when the item has no start stamp yet.
        return item.getItemMeta().getPersistentDataContainer().get(AmethystPlugin.KEY_USED_AT, PersistentDataType.LONG);
    }

    /** Marks an item as first used at the given time, as the expiry tracker does. */
    protected static ItemStack stamp(ItemStack item, long usedAt) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(AmethystPlugin.KEY_USED_AT, PersistentDataType.LONG, usedAt);
        item.setItemMeta(meta);
        return item;
    }

    protected static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }
    /**
     * The timer is the second lore line.
     */
    protected static String timerLine(ItemStack item) { return plain(item.getItemMeta().lore().get(1)); }

    protected List<Map<?, ?>> entries() {
        // Entries stored under the player's UUID in the data the plugin loads.
        return plugin.getExpiryManager().loadData().getMapList("players." + player.getUniqueId());
    }

    protected File dataFile(String name) { return new File(plugin.getDataFolder(), name); }

    /** Edits config.yml on disk, then applies it through /amethyst reload. */
    protected void configure(String path, Object value) throws Exception {
        // Goes through the file rather than the plugin's in-memory config, so the reload path is
        // what applies the change.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set(path, value);
        config.save(dataFile("config.yml"));
        console("amethyst reload");
    }
}

/*
 * Bootstraps the plugin on server start. It creates the two persistent-data keys that items and
 * the expiry tracker read, and merges bundled config defaults into the on-disk file. It then
 * builds one shared ExpiryManager and hands it to the listeners, the /amethyst command, the shop
 * and two repeating tasks. The keys and config have to exist before any listener or task can fire,
 * and the ExpiryManager has to be built before anything that receives it. Ongoing work is done by
 * two timers: one removes expired items every 6000 ticks, and the other rewrites timer lore for
 * online players every 1200 ticks.
 */
package dev.amethyst;

import dev.amethyst.command.AmethystCommand;
import dev.amethyst.command.ShopCommand;
import dev.amethyst.expiry.ExpiryManager;
import dev.amethyst.expiry.ExpiryTask;
import dev.amethyst.items.AmethystAxe;
import dev.amethyst.items.AmethystHoe;
import dev.amethyst.items.AreaBreaker;
import dev.amethyst.items.InfiniteBucket;
import dev.amethyst.items.InfiniteRocket;
import dev.amethyst.listeners.ArmorListener;
import dev.amethyst.listeners.PlayerDropItemListener;
import dev.amethyst.listeners.PlayerJoinListener;
import dev.amethyst.shop.ShopGui;
import dev.amethyst.shop.ShopListener;
import dev.amethyst.shop.ShopManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AmethystPlugin extends JavaPlugin {

    /**
     * Both keys stay null until onEnable assigns them, so any code that reads item tags has to run
     * after the plugin is enabled.
     */
    public static NamespacedKey KEY_ITEM_TYPE;
    public static NamespacedKey KEY_USED_AT;
    /**
     * Static handle that ExpiryManager uses for logging, scheduling and config access; getInstance
     * returns null before onEnable.
     */
    private static AmethystPlugin instance;

    private ExpiryManager expiryManager;

    @Override
    public void onEnable() {
        // Set first because the ExpiryManager constructor logs through getInstance() if it cannot
        // create data.yml.
        instance = this;
        KEY_ITEM_TYPE = new NamespacedKey(this, "item_type");
        KEY_USED_AT = new NamespacedKey(this, "used_at");

        // saveDefaultConfig writes the bundled file only when none exists; fillMissingDefaults
        // then adds keys that are in the bundled file but missing from an existing one.
        saveDefaultConfig();
        fillMissingDefaults();
        expiryManager = new ExpiryManager(getDataFolder());

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new InfiniteRocket(), this);
        pm.registerEvents(new InfiniteBucket(), this);
        pm.registerEvents(new AmethystAxe(), this);
        pm.registerEvents(new AreaBreaker(), this);
        pm.registerEvents(new ArmorListener(), this);
        pm.registerEvents(new PlayerJoinListener(expiryManager, this), this);
        pm.registerEvents(new PlayerDropItemListener(expiryManager), this);

        pm.registerEvents(new AmethystHoe(), this);

        // Register /amethyst command (give / reload)
        AmethystCommand amethystCommand = new AmethystCommand(expiryManager, this);
        PluginCommand amethystCmd = getCommand("amethyst");
        // getCommand returns null when the command is not declared in plugin.yml, in which case
        // wiring is skipped instead of throwing.
        if (amethystCmd != null) {
            amethystCmd.setExecutor(amethystCommand);
            amethystCmd.setTabCompleter(amethystCommand);
        }

        // Shop
        ShopManager shopManager = new ShopManager(this, expiryManager);
        ShopGui shopGui = new ShopGui(shopManager);
        pm.registerEvents(new ShopListener(shopManager, shopGui), this);
        PluginCommand shopCmd = getCommand("amethystshop");
        if (shopCmd != null) {
            shopCmd.setExecutor(new ShopCommand(shopManager, shopGui));
        }

        // Expiry task: runs every 300 seconds (6000 ticks)
        new ExpiryTask(expiryManager, this).runTaskTimer(this, 0L, 6000L);

        // Lore timer refresh: every 60 seconds (1200 ticks)
        getServer().getScheduler().runTaskTimer(this, () -> {
            // getConfig() is read on each run, so values changed by a reload apply at the next
            // refresh without rescheduling.
            getServer().getOnlinePlayers().forEach(p -> expiryManager.updateLoreFor(p, getConfig()));
        }, 0L, 1200L);

        getLogger().info("AmethystItems enabled. Items ready.");
    }

    @Override
    public void onDisable() {
        getLogger().info("AmethystItems disabled.");
    }

    public static AmethystPlugin getInstance() { return instance; }
    public ExpiryManager getExpiryManager() { return expiryManager; }

    /**
     * Writes any keys/values present in the bundled config.yml that are
     * not yet set in the on-disk config, keeping existing values.
     */
    public void fillMissingDefaults() {
        // With no bundled config.yml in the jar there is nothing to compare against, so the merge
        // is skipped.
        InputStream stream = getResource("config.yml");
        if (stream == null) return;
        YamlConfiguration bundled = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
        YamlConfiguration current = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        int added = 0;
        // getKeys(true) lists every nested path, sections included. Sections are skipped so only
        // leaf values are copied. Example: bundled has expire_hours.axe and expire_hours.rocket,
        // disk has only expire_hours.axe; only expire_hours.rocket is set, and added becomes 1.
        for (String key : bundled.getKeys(true)) {
            if (bundled.isConfigurationSection(key)) continue;
            if (!current.contains(key)) {
                current.set(key, bundled.get(key));
                added++;
            }
        }
        // When nothing is missing the file on disk is left untouched and no reload happens.
        if (added > 0) {
            try {
                current.save(new File(getDataFolder(), "config.yml"));
            } catch (IOException e) {
                getLogger().warning("Could not save config: " + e.getMessage());
            }
            // Reloads so getConfig() reflects the file just written instead of the copy loaded
            // earlier.
            reloadConfig();
            getLogger().info("Config updated: added " + added + " missing key(s).");
        }
    }
}

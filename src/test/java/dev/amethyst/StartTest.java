/*
 * Checks start-up and restart. Enabling writes the bundled config.yml and a data file and wires
 * the give command. A restart over an edited config keeps the edited values, adds only the absent
 * keys, and logs the disable, update and enable lines.
 */
package dev.amethyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartTest extends PluginHarness {

    @Test
    void enablesWritesItsFilesAndGivesThroughTheWiredCommand() throws Exception {
        // With no config on disk, the written file is byte for byte the bundled resource.
        assertEquals(new String(plugin.getResource("config.yml").readAllBytes()),
                Files.readString(dataFile("config.yml").toPath()));
        assertTrue(dataFile("data.yml").exists());

        ItemStack axe = give("axe");

        assertEquals("axe", tag(axe));
        assertEquals("Gave axe to Steve.", server.console.messages.get(0));
    }

    @Test
    void restartAddsOnlyMissingKeysToAnExistingConfigAndDisableLogs() throws Exception {
        List<String> logged = new ArrayList<>();
        plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        plugin.onDisable();
        // Written after disabling, this config holds only hoe_radius and shop.currency, so every
        // other key must come from the defaults.
        Files.writeString(dataFile("config.yml").toPath(), "hoe_radius: 3\nshop:\n  currency: playerpoints\n");

        // A new server over the same plugins folder loads the plugin again from the edited files.
        AmethystPlugin restarted = (AmethystPlugin) new Server().loadPlugin(pluginsFolder);

        YamlConfiguration onDisk = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        assertEquals(3, onDisk.getInt("hoe_radius", 0));
        assertEquals("playerpoints", onDisk.getString("shop.currency", null));
        assertEquals("Points", onDisk.getString("shop.points_name", null));
        assertEquals(100, onDisk.getInt("shop.prices.boots", 0));
        assertEquals("yellow", restarted.getConfig().getString("colors.timer", null));
        // The handler added to the first instance's logger also receives the restarted instance's
        // lines; 26 keys were missing from the two-key file.
        assertEquals(List.of("AmethystItems disabled.", "Config updated: added 26 missing key(s).",
                "AmethystItems enabled. Items ready."), logged);
    }
}

package dev.amethyst;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Shared set-up: the stand-in server with one world, the plugin enabled from plugin.yml, one player online. */
public abstract class PluginHarness {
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

    /** Gives the player one item through /amethyst give and returns the stack in the player's inventory. */
    protected ItemStack give(String item) {
        console("amethyst give Steve " + item);
        ItemStack[] contents = player.getInventory().getContents();
        return Arrays.stream(contents).filter(Objects::nonNull).reduce((a, b) -> b).orElseThrow();
    }

    protected static String tag(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(AmethystPlugin.KEY_ITEM_TYPE, PersistentDataType.STRING);
    }

    protected File dataFile(String name) { return new File(plugin.getDataFolder(), name); }

    /** Edits config.yml on disk, then applies it through /amethyst reload. */
    protected void configure(String path, Object value) throws Exception {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set(path, value);
        config.save(dataFile("config.yml"));
        console("amethyst reload");
    }
}

// Stand-in for the Paper server (no registry serves it): holds players, worlds and plugins, loads a
// plugin from its plugin.yml as Paper does, runs commands and owns the scheduler.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final List<Player> players = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();

    /** HOST: the console, which prints and keeps what it is sent and holds every permission. */
    public static class ConsoleSender implements CommandSender {
        public final List<String> messages = new ArrayList<>();

        public void sendMessage(String message) {
            messages.add(message);
            System.out.println(message);
        }

        public void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }
        public boolean hasPermission(String permission) { return true; }
    }

    public final ConsoleSender console = new ConsoleSender();

    public Server() { Bukkit.setServer(this); }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public List<Player> getOnlinePlayers() { return players; }
    public List<World> getWorlds() { return worlds; }

    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** HOST: a player joins; plugins see the join event. */
    public Player addPlayer(String name) {
        Player player = new Player(name);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** HOST: adds an empty world. */
    public World addWorld() {
        World world = new World();
        worlds.add(world);
        return world;
    }

    /**
     * HOST: loads the plugin named by plugin.yml on the class path, as Paper does: its main class,
     * its commands, a data folder under pluginsFolder, then onEnable.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, entry) -> own.put(label, new PluginCommand((String) entry.get("permission"))));
        commands.putAll(own);
        plugin.init(this, name, new File(pluginsFolder, name), own);
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** HOST: runs a console or player command line, without the leading slash. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}

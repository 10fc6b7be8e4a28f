// Stand-in host (no Paper server can be had here): starts the stand-in server with the Vault and
// PlayerPoints stand-ins installed, loads and enables the plugin from its plugin.yml as Paper does
// (data folder under ./plugins), puts one player online, then runs each line of standard input as a
// console command, prints what the console and the player were sent and runs the due tasks. At the
// end of input it disables the plugin.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server();
        server.addWorld();
        server.getPluginManager().addPlugin(() -> "Vault");
        server.getServicesManager().register(Economy.class, new BalanceEconomy());
        server.getPluginManager().addPlugin(new PlayerPoints());
        JavaPlugin plugin = server.loadPlugin(new File("plugins"));
        Player player = server.addPlayer(args.length > 0 ? args[0] : "Steve");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.strip());
            server.dispatchCommand(server.console, line.strip().replaceFirst("^/", ""));
            server.getScheduler().tick(1);
            player.messages.forEach(m -> System.out.println("[" + player.getName() + "] " + m));
            player.messages.clear();
        }
        plugin.onDisable();
    }
}

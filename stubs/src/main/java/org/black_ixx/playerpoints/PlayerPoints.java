// Stand-in for the PlayerPoints plugin (not served by any registry): the installed plugin and its API.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.Plugin;

public class PlayerPoints implements Plugin {
    private static PlayerPoints instance;
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    /** HOST: the plugin as the server installs it. */
    public PlayerPoints() { instance = this; }

    public static PlayerPoints getInstance() { return instance; }
    public PlayerPointsAPI getAPI() { return api; }
    public String getName() { return "PlayerPoints"; }
}

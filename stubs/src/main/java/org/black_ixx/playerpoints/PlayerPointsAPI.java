// Stand-in for the PlayerPoints API (not served by any registry): whole points per player, from 0.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new HashMap<>();

    public int look(UUID player) { return points.getOrDefault(player, 0); }

    /** False, and nothing taken, when the player has fewer points. */
    public boolean take(UUID player, int amount) {
        if (look(player) < amount) return false;
        points.put(player, look(player) - amount);
        return true;
    }

    /** HOST: adds points to a player. */
    public boolean give(UUID player, int amount) {
        points.merge(player, amount, Integer::sum);
        return true;
    }
}

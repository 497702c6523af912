/* Stand-in for PlayerPoints' API (stubs/, not in the plug-in): points in memory, by UUID; a name stands for the
   offline-mode UUID; taking more than the balance is refused. */
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public int look(UUID player) { return points.getOrDefault(player, 0); }

    public boolean give(UUID player, int amount) {
        points.put(player, look(player) + amount);
        // Always succeeds and nothing is stored, unlike PlayerPoints, which persists balances.
        return true;
    }

    public boolean take(String playerName, int amount) {
        UUID player = Bukkit.getOfflinePlayer(playerName).getUniqueId();
        if (look(player) < amount) return false;
        points.put(player, look(player) - amount);
        return true;
    }
}

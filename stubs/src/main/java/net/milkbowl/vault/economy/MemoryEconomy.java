/* Stand-in for the economy plug-in behind Vault (stubs/, not in the plug-in): balances in memory, by player name;
   a withdrawal beyond the balance is refused. */
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getName(), 0.0); }

    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) return false;
        balances.put(player.getName(), getBalance(player) - amount);
        return true;
    }

    public boolean depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
        return true;
    }
}

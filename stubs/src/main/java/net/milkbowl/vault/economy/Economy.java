/* Stand-in for Vault's Economy (stubs/, not in the plug-in). */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    /**
     * In Vault these two return an EconomyResponse, not a boolean.
     */
    boolean withdrawPlayer(OfflinePlayer player, double amount);

    boolean depositPlayer(OfflinePlayer player, double amount);
}

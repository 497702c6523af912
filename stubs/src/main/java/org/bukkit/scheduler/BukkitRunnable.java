/* Stand-in for Bukkit 1.12.2's BukkitRunnable (stubs/, not in the plug-in). */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * No cancel here, unlike Bukkit's BukkitRunnable.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}

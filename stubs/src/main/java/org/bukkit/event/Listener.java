/* Stand-in for Bukkit 1.12.2's Listener (stubs/, not in the plug-in). */
package org.bukkit.event;

public interface Listener {
}

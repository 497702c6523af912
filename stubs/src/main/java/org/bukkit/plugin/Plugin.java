/* Stand-in for Bukkit 1.12.2's Plugin (stubs/, not in the plug-in). */
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}

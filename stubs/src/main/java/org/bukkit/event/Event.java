/* Stand-in for Bukkit 1.12.2's Event (stubs/, not in the plug-in). */
package org.bukkit.event;

public abstract class Event {
}

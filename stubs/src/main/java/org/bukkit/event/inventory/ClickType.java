/* Stand-in for Bukkit 1.12.2's ClickType (stubs/, not in the plug-in). */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}

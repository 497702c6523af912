/* Stand-in for Bukkit 1.12.2's InventoryHolder (stubs/, not in the plug-in). */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

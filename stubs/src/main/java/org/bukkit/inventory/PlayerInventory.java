/* Stand-in for Bukkit 1.12.2's PlayerInventory (stubs/, not in the plug-in); slot 0 is the hand. */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) { super(() -> null, 36, player.getName()); }

    public synchronized void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int slot = 0; slot < getSize(); slot++) {
                if (getItem(slot) == null) {
                    setItem(slot, item);
                    break;
                }
            }
        }
    }
}

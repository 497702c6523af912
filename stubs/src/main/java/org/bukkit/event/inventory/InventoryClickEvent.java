/* Stand-in for Bukkit 1.12.2's InventoryClickEvent (stubs/, not in the plug-in): a raw slot below the window's
   size is in the window, the others in the player's own inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final ItemStack currentItem;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        boolean top = rawSlot < inventory.getSize();
        this.clickedInventory = top ? inventory : whoClicked.getInventory();
        this.currentItem = clickedInventory.getItem(top ? rawSlot : rawSlot - inventory.getSize());
        this.click = click;
    }

    public Player getWhoClicked() { return whoClicked; }

    public Inventory getInventory() { return inventory; }

    public Inventory getClickedInventory() { return clickedInventory; }

    public ItemStack getCurrentItem() { return currentItem; }

    public ClickType getClick() { return click; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}

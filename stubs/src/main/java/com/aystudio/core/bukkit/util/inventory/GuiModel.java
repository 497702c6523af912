/* Stand-in for AyCore's GuiModel (stubs/, not in the plug-in): a window whose holder is the model; once its
   listener is registered, clicks on its window go to the execute handler, and with setCloseRemove the listener
   goes when the window closes. */
package com.aystudio.core.bukkit.util.inventory;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class GuiModel implements InventoryHolder, Listener {
    private final Inventory inventory;
    private Consumer<InventoryClickEvent> handler;
    private boolean closeRemove;

    public GuiModel(String title, int size) { inventory = new Inventory(this, size, title); }

    public Inventory getInventory() { return inventory; }

    public void setItem(int slot, ItemStack item) { inventory.setItem(slot, item); }

    public void registerListener(Plugin plugin) { Bukkit.getServer().getPluginManager().registerEvents(this, plugin); }

    public void setCloseRemove(boolean closeRemove) { this.closeRemove = closeRemove; }

    public void execute(Consumer<InventoryClickEvent> handler) { this.handler = handler; }

    public void openInventory(Player player) { player.openInventory(inventory); }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getInventory() == inventory && handler != null) handler.accept(event);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (closeRemove && event.getInventory() == inventory) Bukkit.getServer().getPluginManager().unregisterEvents(this);
    }
}

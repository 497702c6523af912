/* Stand-in for Bukkit 1.12.2's Player (stubs/, not in the plug-in). He keeps the messages he gets and one open
   window; opening another or closing it fires InventoryCloseEvent. click, chat and performCommand are the
   client's part: they fire what the server would, chat on the server's async chat thread, and a chat line that
   no listener cancels goes to everyone online. */
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private volatile Inventory openInventory;

    public Player(String name) { super(name); }

    @Override
    public boolean isOnline() { return Bukkit.getPlayer(getName()) == this; }

    public void sendMessage(String message) { messages.add(message); }

    /**
     * Only added permissions count here, unlike Bukkit, which also grants permission defaults and
     * op rights.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public void addPermission(String permission) { permissions.add(permission); }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() {
        // Always slot 0 here, unlike Bukkit, which uses the selected hotbar slot.
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInHand(ItemStack item) { inventory.setItem(0, item); }

    public Inventory getOpenInventory() { return openInventory; }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        openInventory = null;
        if (closed != null) Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    public boolean performCommand(String commandLine) { return Bukkit.dispatchCommand(this, commandLine); }

    public void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        Thread chat = new Thread(() -> {
            Bukkit.getServer().getPluginManager().callEvent(event);
            if (!event.isCancelled()) Bukkit.getServer().broadcastMessage("<" + getName() + "> " + message);
        }, "Async Chat Thread");
        chat.start();
        try {
            chat.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void click(int slot, ClickType click) {
        Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(this, openInventory, slot, click));
    }
}

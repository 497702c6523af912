/* Stand-in for Bukkit 1.12.2's Inventory (stubs/, not in the plug-in): slots of items and their holder. */
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public int getSize() { return items.length; }

    public String getTitle() { return title; }

    public synchronized ItemStack getItem(int slot) { return items[slot]; }

    public synchronized void setItem(int slot, ItemStack item) { items[slot] = item; }
}

/* Stand-in for Bukkit 1.12.2's SkullMeta (stubs/, not in the plug-in). */
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() { return owner; }

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}

/* Stand-in for CraftBukkit v1_12_R1's CraftItemStack (stubs/, not in the plug-in). */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        return new ItemStack(Material.getMaterial(original.getId()), original.getCount(), (short) original.getDamage());
    }
}

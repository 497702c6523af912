/* Stand-in for Minecraft 1.12.2's item stack as Forge names it (stubs/, not in the plug-in); on CatServer this and
   net.minecraft.server.v1_12_R1.ItemStack are one class. */
package net.minecraft.item;

public class ItemStack extends net.minecraft.server.v1_12_R1.ItemStack {
    public ItemStack(int id, int count, int damage) { super(id, count, damage); }
}

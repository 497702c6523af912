/* Stand-in for Minecraft 1.12.2's item stack as CraftBukkit names it (stubs/, not in the plug-in): an item id, a
   count and a damage. */
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    private final int id;
    private final int count;
    private final int damage;

    /**
     * Minecraft 1.12.2 builds an item stack from an Item, not an id number.
     */
    public ItemStack(int id, int count, int damage) {
        this.id = id;
        this.count = count;
        this.damage = damage;
    }

    public int getId() { return id; }

    public int getCount() { return count; }

    public int getDamage() { return damage; }
}

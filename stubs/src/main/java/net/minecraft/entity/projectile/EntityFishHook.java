/* Stand-in for Minecraft 1.12.2's EntityFishHook (stubs/, not in the plug-in); func_191517_b sets the lure speed. */
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;

public class EntityFishHook extends Entity {
    private int lureSpeed;

    public void func_191517_b(int lureSpeed) { this.lureSpeed = lureSpeed; }

    public int getLureSpeed() { return lureSpeed; }
}

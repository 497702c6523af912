/* Stand-in for Minecraft 1.12.2's EntityPlayerMP (stubs/, not in the plug-in); func_70005_c_ is its name. */
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;

public class EntityPlayerMP extends Entity {
    private final String name;

    /**
     * Minecraft's constructor takes a server, world, profile and interaction manager, not a name.
     */
    public EntityPlayerMP(String name) { this.name = name; }

    public String func_70005_c_() { return name; }
}

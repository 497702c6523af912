/* Stand-in for Minecraft 1.12.2's Entity (stubs/, not in the plug-in). */
package net.minecraft.entity;

/**
 * Minecraft's Entity is abstract and needs a World; this one is empty.
 */
public class Entity {
}

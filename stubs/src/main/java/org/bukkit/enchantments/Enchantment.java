/* Stand-in for Bukkit 1.12.2's Enchantment (stubs/, not in the plug-in). */
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED");

    private final String name;

    private Enchantment(String name) { this.name = name; }

    public String getName() { return name; }
}

/* Stand-in for Bukkit 1.12.2's Command (stubs/, not in the plug-in). */
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
}

/* Stand-in for Bukkit 1.12.2's CommandExecutor (stubs/, not in the plug-in). */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

/* Stand-in for Bukkit 1.12.2's CommandSender (stubs/, not in the plug-in). */
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}

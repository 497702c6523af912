/* Stand-in for Bukkit 1.12.2's Bukkit: the static face of the stand-in server (stubs/, not in the plug-in). */
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    static void setServer(Server s) { server = s; }

    /**
     * Exact names only here, unlike Bukkit, which also matches a unique name prefix.
     */
    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    /** The chat thread is not the server's own; the rest play its main thread. */
    public static boolean isPrimaryThread() { return !Thread.currentThread().getName().startsWith("Async"); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}

/* Stand-in for the CatServer 1.12.2 host (stubs/, not in the plug-in): online players, the console, command
   dispatch to plug-in commands (refused off the main thread, as the server's async catcher does), plug-ins by
   name, services, the scheduler. It registers what the server's other plug-ins would: PlayerPoints, and a Vault
   economy. loadPlugin does the server's part of starting a plug-in. */
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface that the host implements; here it is a class, and constructing
 * another one points Bukkit's static calls at the new instance.
 */
public class Server {
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.setServer(this);
        pluginManager.addPlugin(new PlayerPoints());
        servicesManager.register(Economy.class, new MemoryEconomy());
    }

    /** Reads plugin.yml, creates its main class, gives it its data folder, then onLoad and onEnable. */
    public JavaPlugin loadPlugin(File dataFolder) throws ReflectiveOperationException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
        plugin.init(dataFolder, description);
        pluginManager.addPlugin(plugin);
        plugin.onLoad();
        plugin.onEnable();
        return plugin;
    }

    /** A player joins. */
    public Player addPlayer(String name) {
        Player player = new Player(name);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /**
     * Exact, case-insensitive match only; Bukkit's getPlayer(String) also falls back to an online
     * player whose name starts with the given text.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        return online != null ? online : new OfflinePlayer(name);
    }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public void broadcastMessage(String message) { players.values().forEach(player -> player.sendMessage(message)); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (!Bukkit.isPrimaryThread()) throw new IllegalStateException("Asynchronous command dispatch!");
        String[] words = commandLine.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
            if (command != null) {
                // Unlike Bukkit's PluginCommand, there is no permission test, and a false result
                // sends no usage message.
                return command.getExecutor() != null
                        && command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command: " + commandLine);
        return false;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public BukkitScheduler getScheduler() { return scheduler; }
}

package com.rallavia.pokeoccupation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aystudio.core.forge.event.ForgeEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraftforge.fml.common.eventhandler.Event;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** The stand-in server with the plug-in enabled once per test run, as the start example does. */
final class Fixture {
    /**
     * One server for the whole test run; every test class shares it, its plugin and its data
     * folder.
     */
    static final Server server = new Server();
    static final JavaPlugin plugin;
    private static boolean behind;

    static {
        try {
            // A new temporary directory each run, so no data files from an earlier run are read.
            plugin = server.loadPlugin(new File(Files.createTempDirectory("poo").toFile(), "plugins/PokeOccupation"));
        } catch (IOException | ReflectiveOperationException e) {
            // A failed load fails the class initialisation, and with it every test that touches
            // Fixture.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** What a passed licence check does; the timers stop first, as tests drive task and dayReset themselves. */
    static synchronized void behindLicence() {
        // Every test class calls this in @BeforeAll, but the load must run only once; StartTest
        // counts exactly six listeners.
        if (!behind) {
            server.getScheduler().cancelTasks(plugin);
            new pokeOccupation_load();
            behind = true;
        }
    }

    /** A player joins with every permission of /poo. */
    static Player player(String name) {
        Player player = server.addPlayer(name);
        // rt takes two nodes, rt.open and rt.change; the other commands take one each.
        for (String permission : new String[]{"create", "invite", "team", "reload", "look", "open", "choose", "rt.open", "rt.change", "give", "take"}) {
            player.addPermission("po." + permission);
        }
        return player;
    }

    /**
     * A player with the occupation chosen by the console, his shop limits set as his first window sets them (so
     * that no window of his saves its copy of his file in the background), and the chances of his four skills.
     */
    static Player worker(String name, String occupation, double... chances) {
        Player player = player(name);
        console("poo choose " + name + " " + occupation);
        // Each shop limit comes from Shops.<key>.limit in config.yml.
        for (String key : config().getConfigurationSection("Shops").getKeys(false)) {
            set(name, "shopLimit" + key, config().getInt("Shops." + key + ".limit"));
        }
        // The chances go to 1skill to 4skill in argument order; when none are given, the chances
        // set by choose stay.
        for (int i = 0; i < chances.length; i++) set(name, (i + 1) + "skill", chances[i]);
        return player;
    }

    static boolean console(String commandLine) { return Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commandLine); }

    static List<String> consoleMessages() { return server.getConsoleSender().messages; }

    static FileConfiguration config() { return plugin.getConfig(); }

    static String text(String path) { return config().getString(path).replace("&", "§"); }

    static String last(Player player) { return player.messages.get(player.messages.size() - 1); }

    static File file(String name) { return new File(plugin.getDataFolder(), "data/" + name + ".yml"); }

    static YamlConfiguration data(String name) { return YamlConfiguration.loadConfiguration(file(name)); }

    /** Sets keys and values in a player's file. */
    static void set(String name, Object... keysAndValues) {
        YamlConfiguration data = data(name);
        // Keys and values alternate, so an odd count fails on the last key; a null value removes
        // the key from the file.
        for (int i = 0; i < keysAndValues.length; i += 2) data.set((String) keysAndValues[i], keysAndValues[i + 1]);
        try {
            data.save(file(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void fire(Event forgeEvent) { server.getPluginManager().callEvent(new ForgeEvent(forgeEvent)); }

    /** Waits for what a scheduled task does. */
    static void await(BooleanSupplier condition) {
        // The wait is polled every 20 ms for at most five seconds, and the final assert fails the
        // test if the condition still does not hold.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A time of day that is not now. */
    static String notNow() { return "23:59:59".equals(now()) ? "00:00:00" : "23:59:59"; }

    /** The time now as the timers compare it, far enough from the next second for a run to stay in it. */
    static String now() {
        // Late in a second, for example at 700 ms, sleeping 500 ms lands at 200 ms into the next
        // second, which leaves at least 400 ms before the formatted time changes.
        if (System.currentTimeMillis() % 1000 > 600) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}

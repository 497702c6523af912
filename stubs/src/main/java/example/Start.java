/* The start example (stubs/, not in the plug-in): it does the server's part and no more. The stand-in server reads
   plugin.yml, creates the main class, gives it its data folder and calls onLoad and onEnable; the timers tick a
   few seconds; then onDisable. */
package example;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.loadPlugin(new File("run/plugins/PokeOccupation"));
        Thread.sleep(3000);
        server.getScheduler().cancelTasks(plugin);
        plugin.onDisable();
    }
}

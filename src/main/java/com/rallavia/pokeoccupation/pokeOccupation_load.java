/*
 * Sets the plug-in up once its main instance exists. The constructor writes the default config.yml
 * and four more YAML files into the data folder when they are absent, binds the executor of the
 * "poo" command and registers six event listeners. It then calls register on a new papi and prints
 * a success line to standard output.
 */
package com.rallavia.pokeoccupation;

import com.rallavia.pokeoccupation.command.commands;
import com.rallavia.pokeoccupation.hook.papi;
import com.rallavia.pokeoccupation.listener.AnvilListener;
import com.rallavia.pokeoccupation.listener.BeatWildPokeListener;
import com.rallavia.pokeoccupation.listener.BreedListener;
import com.rallavia.pokeoccupation.listener.CatchListener;
import com.rallavia.pokeoccupation.listener.FishListener;
import com.rallavia.pokeoccupation.listener.chatListener;

import java.io.File;

import org.bukkit.plugin.PluginManager;

//授权验证通过后由PluginAuth载入
public class pokeOccupation_load {

    public final Main INSTANCE = Main.getInstance();

    public pokeOccupation_load() {
        INSTANCE.saveDefaultConfig();
        for (String name : new String[]{"gui.yml", "occupation.yml", "accept.yml", "team.yml"}) {
            // Checking first keeps edited files and avoids the warning Bukkit logs when
            // saveResource(name, false) finds an existing file.
            if (!new File(INSTANCE.getDataFolder(), name).exists()) {
                INSTANCE.saveResource(name, false);
            }
        }
        // getCommand gives null when plugin.yml declares no "poo" command, so this line would then
        // throw.
        INSTANCE.getCommand("poo").setExecutor(new commands());
        PluginManager pm = INSTANCE.getServer().getPluginManager();
        pm.registerEvents(new chatListener(), INSTANCE);
        pm.registerEvents(new AnvilListener(), INSTANCE);
        pm.registerEvents(new BeatWildPokeListener(), INSTANCE);
        pm.registerEvents(new BreedListener(), INSTANCE);
        pm.registerEvents(new CatchListener(), INSTANCE);
        pm.registerEvents(new FishListener(), INSTANCE);
        new papi().register();
        System.out.println("§b§l[宝可梦职业] §a-> §f验证成功, 插件功能已开启");
    }
}

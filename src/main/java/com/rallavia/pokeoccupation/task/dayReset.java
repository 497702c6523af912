/*
 * Resets the daily counters stored in each YAML file under the plugin's data folder when it runs
 * during the second set by Team.times in the plugin config. A matching run zeroes the day point
 * fields, refills every shop limit from the config, saves each file, and prints one console line.
 */
package com.rallavia.pokeoccupation.task;

import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class dayReset extends BukkitRunnable {

    final Main INSTANCE = Main.getInstance();

    public void run() {
        File fileDir = new File(INSTANCE.getDataFolder(), "data");
        File[] files = fileDir.listFiles();
        String times = INSTANCE.getConfig().getString("Team.times");
        String[] time = times.split(":");

        //时间
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar target = Calendar.getInstance();
        target.setTime(new Date());

        // Team.times must have the form hour:minute:second. Fewer than three parts or a non-number
        // throws and ends this run. Only the three time-of-day fields are compared below, so the
        // date does not matter and a run in any other second does nothing.
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        target.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        target.set(Calendar.SECOND, Integer.parseInt(time[2]));

        if (now.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.MINUTE) == target.get(Calendar.MINUTE) && now.get(Calendar.SECOND) == target.get(Calendar.SECOND)) {
            for (File file : files) {
                FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                config.set("day_points", 0);
                config.set("team_day_points", 0);
                // Each key under Shops in the plugin config becomes a top-level field named
                // shopLimit plus that key, with no separator. For example, Shops.a.limit 5 writes
                // shopLimita: 5.
                for (String key : INSTANCE.getConfig().getConfigurationSection("Shops").getKeys(false)) {
                    config.set("shopLimit" + key,INSTANCE.getConfig().getInt("Shops." + key + ".limit"));
                }
                try {
                    config.save(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("§b§l[宝可梦职业] §a-> §f今日点数重置成功");
        }

    }
}

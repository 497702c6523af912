/*
 * Runs two time-triggered jobs over every YAML file in the plugin's data folder, where each file's
 * name without .yml serves as that entry's id. At the Settings.TransferForceTimes second, when
 * Settings.TransferForce is on, it counts one step toward a forced job change and performs the
 * change once the count reaches Settings.TransferForceDays. A forced change first detaches the
 * entry from its team, then assigns a random different job with fresh skill values. At each second
 * listed in Settings.TransferTimes, it sets every file's TransferLimit back to 0. Both jobs share
 * the one directory listing and the same now/target calendars.
 */
package com.rallavia.pokeoccupation.task;

import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class task extends BukkitRunnable {

    final Main INSTANCE = Main.getInstance();

    public void run() {
        File fileDir = new File(INSTANCE.getDataFolder(), "data");
        // Creating the folder first keeps the listing below from failing just because the folder
        // does not exist yet. An empty folder gives an empty array, so both loops do nothing.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = Objects.requireNonNull(fileDir.listFiles());
        String TransferForceTimes = INSTANCE.getConfig().getString("Settings.TransferForceTimes");
        int TransferForceDays = INSTANCE.getConfig().getInt("Settings.TransferForceDays");
        boolean TransferForce = INSTANCE.getConfig().getBoolean("Settings.TransferForce");
        boolean TransferForceKeep = INSTANCE.getConfig().getBoolean("Settings.TransferForceKeep");
        // The time string must have the form hour:minute:second. Missing parts or non-numeric
        // parts throw before any file is touched.
        String[] forceTimes = TransferForceTimes.split(":");

        //时间
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar target = Calendar.getInstance();
        target.setTime(new Date());

        // Calendar is lenient here, so out-of-range values roll over. For example, 24:00:00
        // normalizes to hour 0, and that is what the comparison sees.
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(forceTimes[0]));
        target.set(Calendar.MINUTE, Integer.parseInt(forceTimes[1]));
        target.set(Calendar.SECOND, Integer.parseInt(forceTimes[2]));

        if (now.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.MINUTE) == target.get(Calendar.MINUTE) && now.get(Calendar.SECOND) == target.get(Calendar.SECOND)) {
            if (TransferForce) {
                for (File file : files) {
                    FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                    // The counter grows by one on every matching run. With TransferForceDays 3,
                    // the third matching run brings it to 3 and triggers the change, and both
                    // branches below put it back to 0. Only an exact match with the setting
                    // triggers the change.
                    config.set("TransferForceLimit", config.getInt("TransferForceLimit") + 1);
                    if (config.getInt("TransferForceLimit") == TransferForceDays) {
                        List<String> jobName = new ArrayList<>();
                        jobName.add("战斗家");
                        jobName.add("锻造师");
                        jobName.add("收藏家");
                        jobName.add("培育家");
                        jobName.add("垂钓者");
                        Random rand = new Random();
                        String randomName = jobName.get(rand.nextInt(jobName.size()));
                        // The captain's file is read before its name is checked, so its contents
                        // are only used inside the branch that has checked team_captain.
                        File captainFile = new File(INSTANCE.getDataFolder() + "/data/", config.getString("team_captain") + ".yml");
                        FileConfiguration captainConfig = YamlConfiguration.loadConfiguration(captainFile);

                        //队伍操作区
                        if (config.getString("team_captain") != null && !config.getString("team_captain").equals(file.getName().replace(".yml", ""))) {
                            List<String> members = new ArrayList<>();//定义<List>集合
                            members.add(captainConfig.getString("team_member1"));//添加元素
                            members.add(captainConfig.getString("team_member2"));//添加元素
                            members.add(captainConfig.getString("team_member3"));//添加元素
                            members.add(captainConfig.getString("team_member4"));//添加元素
                            members.add(captainConfig.getString("team_member5"));//添加元素
                            if (members.contains(file.getName().replace(".yml", ""))) {
                                // An empty path returns the root section, so this scans every
                                // top-level key of the captain's file. The first key whose value
                                // equals this entry's id is overwritten with the empty-slot
                                // marker, and no other key is touched.
                                for (String key : captainConfig.getConfigurationSection("").getKeys(false)) {
                                    if (captainConfig.getString(key).equals(file.getName().replace(".yml", ""))) {
                                        captainConfig.set(key, "暂无成员");
                                        break;
                                    }
                                }
                            }
                            try {
                                captainConfig.save(captainFile);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                            config.set("team_name", "无");
                            config.set("team_captain", file.getName().replace(".yml", ""));
                        } else {
                            // This branch is reached when the entry is its own captain or has no
                            // captain. With team name 无, the captain field is simply pointed back
                            // at itself. Otherwise the entry's own member slots are scanned, and
                            // any slot holding its own id is cleared.
                            if (Objects.equals(config.getString("team_name"), "无")) {
                                config.set("team_captain", file.getName().replace(".yml", ""));//转让队长
                            } else {
                                List<String> members = new ArrayList<>();//定义<List>集合
                                members.add(config.getString("team_member1"));//添加元素
                                members.add(config.getString("team_member2"));//添加元素
                                members.add(config.getString("team_member3"));//添加元素
                                members.add(config.getString("team_member4"));//添加元素
                                members.add(config.getString("team_member5"));//添加元素
                                if (members.contains(file.getName().replace(".yml", ""))) {
                                    for (String key : config.getConfigurationSection("").getKeys(false)) {
                                        if (config.getString(key).equals(file.getName().replace(".yml", ""))) {
                                            config.set(key, "暂无成员");
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Whichever branch runs, the new job differs from the current one. A draw
                        // that repeats the current job removes that job from the list and draws
                        // again from the remaining four. Any other draw is already different.
                        if (randomName.equals(config.getString("Job"))) {
                            jobName.remove(config.getString("Job"));
                            Random random = new Random();
                            String newRanName = jobName.get(random.nextInt(jobName.size()));

                            config.set("Job", newRanName);
                            // Setting TransferForceKeep to true keeps the accumulated points
                            // across the forced change.
                            if (TransferForceKeep == false) {
                                config.set("points", 0);//转职强制判定
                            }
                            config.set("1skillLevel", 1);
                            config.set("2skillLevel", 1);
                            config.set("3skillLevel", 1);
                            config.set("4skillLevel", 1);
                            // Skill chances and points are copied from
                            // Occupation.<job>.skill.<n>skill in the plugin config. Missing
                            // entries read as 0.
                            config.set("1skill", INSTANCE.getConfig().getDouble("Occupation." + newRanName + ".skill.1skill.chance"));
                            config.set("2skill", INSTANCE.getConfig().getDouble("Occupation." + newRanName + ".skill.2skill.chance"));
                            config.set("3skill", INSTANCE.getConfig().getDouble("Occupation." + newRanName + ".skill.3skill.chance"));
                            config.set("4skill", INSTANCE.getConfig().getDouble("Occupation." + newRanName + ".skill.4skill.chance"));
                            config.set("1skillPoints", INSTANCE.getConfig().getInt("Occupation." + newRanName + ".skill.1skill.points"));
                            config.set("2skillPoints", INSTANCE.getConfig().getInt("Occupation." + newRanName + ".skill.2skill.points"));
                            config.set("3skillPoints", INSTANCE.getConfig().getInt("Occupation." + newRanName + ".skill.3skill.points"));
                            config.set("4skillPoints", INSTANCE.getConfig().getInt("Occupation." + newRanName + ".skill.4skill.points"));
                            config.set("TransferForceLimit", 0);
                        } else {
                            config.set("Job", randomName);
                            config.set("1skill", INSTANCE.getConfig().getDouble("Occupation." + randomName + ".skill.1skill.chance"));
                            config.set("2skill", INSTANCE.getConfig().getDouble("Occupation." + randomName + ".skill.2skill.chance"));
                            config.set("3skill", INSTANCE.getConfig().getDouble("Occupation." + randomName + ".skill.3skill.chance"));
                            config.set("4skill", INSTANCE.getConfig().getDouble("Occupation." + randomName + ".skill.4skill.chance"));
                            config.set("1skillPoints", INSTANCE.getConfig().getInt("Occupation." + randomName + ".skill.1skill.points"));
                            config.set("2skillPoints", INSTANCE.getConfig().getInt("Occupation." + randomName + ".skill.2skill.points"));
                            config.set("3skillPoints", INSTANCE.getConfig().getInt("Occupation." + randomName + ".skill.3skill.points"));
                            config.set("4skillPoints", INSTANCE.getConfig().getInt("Occupation." + randomName + ".skill.4skill.points"));
                            config.set("1skillLevel", 1);
                            config.set("2skillLevel", 1);
                            config.set("3skillLevel", 1);
                            config.set("4skillLevel", 1);
                            if (TransferForceKeep == false) {
                                config.set("points", 0);//转职强制判定
                            }
                            config.set("TransferForceLimit", 0);
                        }

                    }
                    // The file is saved on every matching run, including runs where only the
                    // counter moved.
                    try {
                        config.save(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

        // The same target calendar is reused for each listed time. Any entry that matches the
        // current second resets TransferLimit in all files. The console line is printed before the
        // files are written.
        List<String> times = INSTANCE.getConfig().getStringList("Settings.TransferTimes");
        for (String time : times) {
            String[] parts = time.split(":");

            target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            target.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            target.set(Calendar.SECOND, Integer.parseInt(parts[2]));

            if (now.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.MINUTE) == target.get(Calendar.MINUTE) && now.get(Calendar.SECOND) == target.get(Calendar.SECOND)) {
                System.out.println("§b§l[宝可梦职业] §a-> §f今日转职重置成功");
                for (File file : files) {
                    FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                    config.set("TransferLimit", 0);
                    try {
                        config.save(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }
}

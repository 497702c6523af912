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
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = Objects.requireNonNull(fileDir.listFiles());
        int countData = files.length;
        String TransferForceTimes = INSTANCE.getConfig().getString("Settings.TransferForceTimes");
        int TransferForceDays = INSTANCE.getConfig().getInt("Settings.TransferForceDays");
        boolean TransferForce = INSTANCE.getConfig().getBoolean("Settings.TransferForce");
        boolean TransferForceKeep = INSTANCE.getConfig().getBoolean("Settings.TransferForceKeep");
        String[] rforceTimes = TransferForceTimes.split(":");

        //时间
        Calendar scalendar1 = Calendar.getInstance();
        scalendar1.setTime(new Date());
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());

        calendar1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rforceTimes[0]));
        calendar1.set(Calendar.MINUTE, Integer.parseInt(rforceTimes[1]));
        calendar1.set(Calendar.SECOND, Integer.parseInt(rforceTimes[2]));

        if (scalendar1.get(Calendar.HOUR_OF_DAY) == calendar1.get(Calendar.HOUR_OF_DAY) && scalendar1.get(Calendar.MINUTE) == calendar1.get(Calendar.MINUTE) && scalendar1.get(Calendar.SECOND) == calendar1.get(Calendar.SECOND)) {
            if (TransferForce) {
                for (int i = 0; i < countData; ++i) {
                    File file = files[i];
                    FileConfiguration config = YamlConfiguration.loadConfiguration(file);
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
                        File file1 = new File(INSTANCE.getDataFolder() + "/data/", config.getString("team_captain") + ".yml");
                        FileConfiguration config1 = YamlConfiguration.loadConfiguration(file1);

                        //队伍操作区
                        if (config.getString("team_captain") != null && !config.getString("team_captain").equals(file.getName().replace(".yml", ""))) {
                            List<String> pas = new ArrayList<>();//定义<List>集合
                            pas.add(config1.getString("team_member1"));//添加元素
                            pas.add(config1.getString("team_member2"));//添加元素
                            pas.add(config1.getString("team_member3"));//添加元素
                            pas.add(config1.getString("team_member4"));//添加元素
                            pas.add(config1.getString("team_member5"));//添加元素
                            if (pas.contains(file.getName().replace(".yml", ""))) {
                                for (String key3 : config1.getConfigurationSection("").getKeys(false)) {
                                    if (config1.getString(key3).equals(file.getName().replace(".yml", ""))) {
                                        config1.set(key3, "暂无成员");
                                        break;
                                    }
                                }
                            }
                            try {
                                config1.save(file1);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                            config.set("team_name", "无");
                            config.set("team_captain", file.getName().replace(".yml", ""));
                        } else {
                            if (Objects.equals(config.getString("team_name"), "无")) {
                                config.set("team_captain", file.getName().replace(".yml", ""));//转让队长
                            } else {
                                List<String> pas = new ArrayList<>();//定义<List>集合
                                pas.add(config.getString("team_member1"));//添加元素
                                pas.add(config.getString("team_member2"));//添加元素
                                pas.add(config.getString("team_member3"));//添加元素
                                pas.add(config.getString("team_member4"));//添加元素
                                pas.add(config.getString("team_member5"));//添加元素
                                if (pas.contains(file.getName().replace(".yml", ""))) {
                                    for (String key2 : config.getConfigurationSection("").getKeys(false)) {
                                        if (config.getString(key2).equals(file.getName().replace(".yml", ""))) {
                                            config.set(key2, "暂无成员");
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (randomName.equals(config.getString("Job"))) {
                            jobName.remove(config.getString("Job"));
                            Random random = new Random();
                            String newRanName = jobName.get(random.nextInt(jobName.size()));

                            config.set("Job", newRanName);
                            if (TransferForceKeep == false) {
                                config.set("points", 0);//转职强制判定
                            }
                            config.set("1skillLevel", 1);
                            config.set("2skillLevel", 1);
                            config.set("3skillLevel", 1);
                            config.set("4skillLevel", 1);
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
                    try {
                        config.save(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

        List<String> times = INSTANCE.getConfig().getStringList("Settings.TransferTimes");
        for (String time : times) {
            String[] time1 = time.split(":");

            calendar1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time1[0]));
            calendar1.set(Calendar.MINUTE, Integer.parseInt(time1[1]));
            calendar1.set(Calendar.SECOND, Integer.parseInt(time1[2]));

            if (scalendar1.get(Calendar.HOUR_OF_DAY) == calendar1.get(Calendar.HOUR_OF_DAY) && scalendar1.get(Calendar.MINUTE) == calendar1.get(Calendar.MINUTE) && scalendar1.get(Calendar.SECOND) == calendar1.get(Calendar.SECOND)) {
                System.out.println("§b§l[宝可梦职业] §a-> §f今日转职重置成功");
                for (int i = 0; i < countData; ++i) {
                    File file = files[i];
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

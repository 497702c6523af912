/*
 * Rewards a player with the job named in onCollectEgg when they collect a bred egg. The Forge
 * egg-collection event arrives wrapped in a ForgeEvent, the player's YAML file under data/ is
 * loaded, and each of four skills rolls on its own against a percentage stored in that file.
 * Skills can raise the egg's level, run console commands, apply one random change from the config
 * list, or hatch the egg later. The handler then awards job points to the player, and to their
 * inviter, if the daily limit allows, saving both files.
 */
package com.rallavia.pokeoccupation.listener;

import com.aystudio.core.forge.event.ForgeEvent;
import com.pixelmonmod.pixelmon.api.events.BreedEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;
import com.pixelmonmod.pixelmon.enums.EnumGrowth;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BreedListener implements Listener {
    /**
     * Taken once when the listener is built, so Main's instance must already exist at that point;
     * it supplies the data folder and the shared config.
     */
    public final Main INSTANCE=Main.getInstance();

    /**
     * Treats chance as a percentage. Values below 0 or above 100 always fail, and 100 always
     * passes because Math.random() stays below 1. For 25, it passes when the draw is at most 0.25.
     */
    public boolean getChance(double chance){
        return (chance>=0&&chance<=100)&& Math.random()<=(chance/100);
    }

    @EventHandler
    public void onCollectEgg(ForgeEvent event) {
        // Every wrapped Forge event reaches this handler, so anything but an egg collection is
        // ignored here.
        if(!(event.getForgeEvent() instanceof BreedEvent.CollectEgg)) return;
        BreedEvent.CollectEgg e = (BreedEvent.CollectEgg) event.getForgeEvent();
        Player player=Bukkit.getPlayer(e.owner);
        Pokemon pokemon=e.getEgg();
        File name=new File(INSTANCE.getDataFolder()+"/data/",player.getName()+".yml");
        // A missing data file is created empty; an empty file has no Job, so the handler returns
        // at the next check.
        if(!name.exists()) {try{name.createNewFile();}catch (IOException ee){ee.printStackTrace();}}
        YamlConfiguration filec= YamlConfiguration.loadConfiguration(name);
        if(filec.getString("Job")==null) return ;
        String job="培育家";
        if(!filec.getString("Job").equals(job)) return ;
        if(getChance(filec.getDouble("1skill"))){
            player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").replace("%skill%",INSTANCE.getConfig().getString("Occupation."+job+".skill.1skill.name")).replace("&","§"));
            // i lies from 0 to the configured level minus one; values up to 2 are raised to a
            // bonus of 2, so a successful roll always gains at least 2 levels below the cap.
            int i =(int) (Math.random()*INSTANCE.getConfig().getInt("Occupation.培育家.skill.1skill.level"));
            if(i>2) {
                if (pokemon.getLevel() + i < 100) {
                    pokemon.setLevel(pokemon.getLevel() + i);
                } else {
                    // b is the overshoot past 100, so the result is clamped to exactly 100; for
                    // level 97 and i = 5, b is 2 and the level becomes 100.
                    int b = pokemon.getLevel() + i - 100;
                    pokemon.setLevel(pokemon.getLevel() + i - b);
                }
            }else{
                if (pokemon.getLevel() + 2 < 100) {
                    pokemon.setLevel(pokemon.getLevel() + 2);
                } else {
                    int b = pokemon.getLevel() + 2 - 100;
                    pokemon.setLevel(pokemon.getLevel() + 2 - b);
                }
            }
        }
        if(getChance(filec.getDouble("2skill"))){
            player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").replace("%skill%",INSTANCE.getConfig().getString("Occupation."+job+".skill.2skill.name")).replace("&","§"));
            for (String command : INSTANCE.getConfig().getStringList("Occupation."+job+".skill.2skill.commands")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()).replace("&", "§"));
            }
        }
        // Runs after skills 1 and 2, so any level gain is already applied when the random change
        // happens; the 3skill hatch is rolled last.
        if(getChance(filec.getDouble("4skill"))){
            List<String> list=INSTANCE.getConfig().getStringList("Occupation."+job+".skill.4skill.change");
            Random rand = new Random();
            // nextInt throws IllegalArgumentException when the configured list is empty. An entry
            // matching none of the names below changes nothing, yet the message is still sent with
            // that entry.
            String randomElement = list.get(rand.nextInt(list.size()));
            if(randomElement.equals("闪光")){
                pokemon.setShiny(true);
            }else if(randomElement.equals("攻击个体变V")){
                pokemon.getIVs().set(StatsType.Attack,31);
            }else if(randomElement.equals("防御个体变V")){
                pokemon.getIVs().set(StatsType.Defence,31);
            }else if(randomElement.equals("特攻个体变V")){
                pokemon.getIVs().set(StatsType.SpecialAttack,31);
            }else if(randomElement.equals("速度个体变V")){
                pokemon.getIVs().set(StatsType.Speed,31);
            }else if(randomElement.equals("生命个体变V")){
                pokemon.getIVs().set(StatsType.HP,31);
            }else if(randomElement.equals("特防个体变V")){
                pokemon.getIVs().set(StatsType.SpecialDefence,31);
            }else if(randomElement.equals("变成巨大")){
                pokemon.setGrowth(EnumGrowth.Ginormous);
            }else if(randomElement.equals("变成袖珍")){
                pokemon.setGrowth(EnumGrowth.Microscopic);
            }
            player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").replace("%skill%",INSTANCE.getConfig().getString("Occupation."+job+".skill.4skill.name")).replace("&","§")+" §f触发改变:"+randomElement);
        }
        if(getChance(filec.getDouble("3skill"))){
            player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").replace("%skill%",INSTANCE.getConfig().getString("Occupation."+job+".skill.3skill.name")).replace("&","§"));
            // Hatching is scheduled 30 server ticks later, so it happens after this handler has
            // finished with the egg.
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> pokemon.hatchEgg(), 30);
        }
        // Points are granted only when the whole award fits under the daily limit. With day_points
        // 90, an award of 10 and a limit of 100 it passes, while day_points 95 sends the limit
        // message and saves nothing.
        if(filec.getInt("day_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points")<=INSTANCE.getConfig().getInt("Settings.DayLimitPoints")) {
            // The inviter file is built before the null check, so with no inviter it names a file
            // called null.yml; the check below keeps it from being written.
            File inviter=new File(INSTANCE.getDataFolder()+"/data/",filec.getString("inviter")+".yml");
            YamlConfiguration inviterFilec= YamlConfiguration.loadConfiguration(inviter);
            // Skips the inviter when none is set or when it names the player's own file, so a
            // self-invite does not add the team points twice.
            if(filec.getString("inviter")!=null&&!inviter.getName().equals(name.getName())) {
                inviterFilec.set("team_points",inviterFilec.getInt("team_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
                inviterFilec.set("team_day_points",inviterFilec.getInt("team_day_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
                try {inviterFilec.save(inviter);}catch (IOException ee){ee.printStackTrace();}
            }
            // Missing counters read as 0, so the first award starts each counter at the configured
            // points value; the player gets both team and personal totals.
            filec.set("team_points",filec.getInt("team_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
            filec.set("team_day_points",filec.getInt("team_day_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
            filec.set("day_points",filec.getInt("day_points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
            filec.set("points",filec.getInt("points")+INSTANCE.getConfig().getInt("Occupation."+job+".points"));
            player.sendMessage(INSTANCE.getConfig().getString("Messages.getPoints").replace("%points%",INSTANCE.getConfig().getString("Occupation."+job+".points")).replace("&","§"));
            try {filec.save(name);}catch (IOException ee){ee.printStackTrace();}
        }else {
            player.sendMessage("&b&l[职业系统] &a➠ &f已达今日点数获取上限取消获取".replace("&","§"));
        }
    }
}

/*
 * Applies the 战斗家 occupation's skills in Pixelmon battles and experience gains. onBeatWild handles
 * a won wild battle: skills 2 to 4 roll against the chances in the player's data file, and points
 * are granted within the daily cap the same way as for the anvil occupation, also crediting any
 * inviter. onExpGain handles skill 1 separately by multiplying experience earned by a player-owned
 * Pokémon. Both handlers load the owner's data/<name>.yml, creating it when absent, and act only
 * when the stored Job is 战斗家.
 */
package com.rallavia.pokeoccupation.listener;

import com.aystudio.core.forge.event.ForgeEvent;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.enums.ExperienceGainType;
import com.pixelmonmod.pixelmon.api.events.BeatWildPixelmonEvent;
import com.pixelmonmod.pixelmon.api.events.ExperienceGainEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BeatWildPokeListener implements Listener {

    public final Main INSTANCE = Main.getInstance();

    // chance is a percentage between 0 and 100
    public boolean getChance(double chance) {
        return chance >= 0 && chance <= 100 && Math.random() <= chance / 100;
    }

    @EventHandler
    public void onBeatWild(ForgeEvent event) {
        // Every Forge event reaches this handler through the ForgeEvent wrapper; only
        // BeatWildPixelmonEvent continues.
        if (event.getForgeEvent() instanceof BeatWildPixelmonEvent) {
            BeatWildPixelmonEvent e = (BeatWildPixelmonEvent)event.getForgeEvent();
            // Only the first Pokémon controlled by the wild participant is used; it is the one the
            // third skill can give to the player.
            Pokemon pokemon = e.wpp.controlledPokemon.get(0).pokemon;
            Player player = Bukkit.getPlayer(e.player.func_70005_c_());
            File name = new File(INSTANCE.getDataFolder() + "/data/",  player.getName() + ".yml");
            if(!name.exists()) {
                try {
                    name.createNewFile();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            YamlConfiguration playerData = YamlConfiguration.loadConfiguration(name);
            // The data file is created if needed, but a player without a Job stops here without
            // anything being written.
            if(playerData.getString("Job") == null) return;
            if (playerData.getString("Job").equals("战斗家")) {
                if(getChance(playerData.getDouble("2skill"))) {
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.战斗家.skill.2skill.name"))
                            .replace("&", "§"));
                    // Each configured command runs as the console with %player% replaced by the
                    // player's name.
                    for (String command : INSTANCE.getConfig().
                            getStringList("Occupation.战斗家.skill.2skill.commands")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                command.replace("%player%", player.getName()).replace("&", "§"));
                    }
                }
                // On success the defeated wild Pokémon itself is added to the player's party,
                // unless it is a boss.
                if(getChance(playerData.getDouble("3skill")) && !pokemon.getPixelmonIfExists().isBossPokemon()) {
                    Pixelmon.storageManager.getParty(player.getUniqueId()).add(pokemon);
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.战斗家.skill.3skill.name"))
                            .replace("&", "§"));
                }
                if(getChance(playerData.getDouble("4skill"))) {
                    // The heal is delayed by 20 ticks, one second at the normal tick rate, and is
                    // skipped if the player has gone offline by then.
                    Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                        if (player.isOnline()) {
                            Pixelmon.storageManager.getParty(player.getUniqueId()).heal();
                            player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                                    replace("%skill%",
                                            INSTANCE.getConfig().getString("Occupation.战斗家.skill.4skill.name"))
                                    .replace("&", "§"));
                        }
                    }, 20L);

                }
                String job = "战斗家";
                // Same daily cap as the anvil listener: with day_points 95, points 10 and
                // DayLimitPoints 100, the sum 105 is over the cap, so nothing is added and the
                // fixed message is sent.
                if(playerData.getInt("day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points") <= INSTANCE.getConfig().getInt("Settings.DayLimitPoints")){
                    File inviter = new File(INSTANCE.getDataFolder() + "/data/",  playerData.getString("inviter") + ".yml");
                    YamlConfiguration inviterData = YamlConfiguration.loadConfiguration(inviter);
                    // Inviter totals change only when an inviter is stored and its file differs
                    // from the player's own; the inviter file is saved on its own before the
                    // player's file.
                    if(playerData.getString("inviter") != null && !inviter.getName().equals(name.getName())) {
                        inviterData.set("team_points",
                                inviterData.getInt("team_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                        inviterData.set("team_day_points",
                                inviterData.getInt("team_day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                        try {
                            inviterData.save(inviter);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }
                    // The same configured amount is added to four player counters: team_points,
                    // team_day_points, day_points and points.
                    playerData.set("team_points",
                            playerData.getInt("team_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("team_day_points",
                            playerData.getInt("team_day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("day_points",
                            playerData.getInt("day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("points",
                            playerData.getInt("points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    player.sendMessage(INSTANCE.getConfig().
                            getString("Messages.getPoints").
                            replace("%points%", INSTANCE.getConfig().getString("Occupation." + job + ".points"))
                            .replace("&", "§"));
                    try {
                        // Saving happens only on the awarded branch, so a capped attempt leaves
                        // the stored values unchanged.
                        playerData.save(name);
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                } else {
                    player.sendMessage("&b&l[职业系统] &a➠ &f已达今日点数获取上限取消获取".replace("&", "§"));
                }
            }
        }
    }

    @EventHandler
    public void onExpGain(ForgeEvent forgeEvent) {
        // Rare candy gains, level 100 Pokémon, zero experience and Pokémon without a player owner
        // are all left untouched.
        if(!(forgeEvent.getForgeEvent() instanceof ExperienceGainEvent)) return;
        ExperienceGainEvent event = (ExperienceGainEvent) forgeEvent.getForgeEvent();
        if(event.getType() == ExperienceGainType.RARE_CANDY) return;
        if(event.pokemon.getLevel() == 100) return;
        if(event.getExperience() == 0) return;
        if(event.pokemon.getPlayerOwner() == null) return;
        // The owner is looked up by name to find the Bukkit player whose data file decides the
        // bonus.
        Player player = Bukkit.getPlayer(event.pokemon.getPlayerOwner().func_70005_c_());
        File name = new File(INSTANCE.getDataFolder() + "/data/",  player.getName() + ".yml");
        if(!name.exists()) {
            try {
                name.createNewFile();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(name);
        if(playerData.getString("Job") == null) return;
        if (playerData.getString("Job").equals("战斗家")) {
            if(getChance(playerData.getDouble("1skill"))){
                // Truncated roll from 0 to times-1: with times 4, a result of 0 or 1 doubles the
                // experience and 2 or 3 multiplies it by that value, so a successful roll always
                // multiplies by at least 2.
                int multiplier = (int)(Math.random() * INSTANCE.getConfig().getInt("Occupation.战斗家.skill.1skill.times"));
                if(multiplier <= 1) {
                    event.setExperience(event.getExperience() * 2);
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.战斗家.skill.1skill.name"))
                            .replace("&", "§"));
                } else {
                    event.setExperience(event.getExperience() * multiplier);
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.战斗家.skill.1skill.name"))
                            .replace("&", "§"));
                }
            }
        }
    }
}

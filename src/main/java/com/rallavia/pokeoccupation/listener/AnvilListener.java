/*
 * Rewards players whose stored Job is 锻造师 when a Pixelmon anvil smithing finishes. The Forge event
 * arrives wrapped in a Bukkit ForgeEvent. The player's data/<name>.yml is created if absent and
 * then loaded. Four skills each roll on their own, using the chance stored under 1skill to 4skill,
 * and occupation points are then granted within a daily cap. Points are also credited to the
 * player's inviter, and both files are saved after the changes.
 */
package com.rallavia.pokeoccupation.listener;

import com.aystudio.core.forge.event.ForgeEvent;
import com.pixelmonmod.pixelmon.api.events.AnvilEvent;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;

import net.minecraft.item.ItemStack;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class AnvilListener implements Listener {

    /**
     * Captured when the listener is created and used for the config, the data folder and messages.
     */
    public final Main INSTANCE = Main.getInstance();

    // chance is a percentage between 0 and 100
    public boolean getChance(double chance) {
        return chance >= 0 && chance <= 100 && Math.random() <= chance / 100;
    }


    @EventHandler
    public void onFinishedSmith(ForgeEvent event) {
        // Every wrapped Forge event passes through this handler, so anything other than
        // FinishedSmith is ignored.
        if (event.getForgeEvent() instanceof AnvilEvent.FinishedSmith) {
            AnvilEvent.FinishedSmith e = (AnvilEvent.FinishedSmith) event.getForgeEvent();
            Player player = Bukkit.getPlayer(e.player.func_70005_c_());
            File name = new File(INSTANCE.getDataFolder() + "/data/",  player.getName() + ".yml");
            // The file is created before loading, but a player with no Job key still returns right
            // after loading without anything being written.
            if(!name.exists()) {
                try {
                    name.createNewFile();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            YamlConfiguration playerData = YamlConfiguration.loadConfiguration(name);
            if(playerData.getString("Job") == null) return;
            if (playerData.getString("Job").equals("锻造师")) {
                if(getChance(playerData.getDouble("1skill"))) {
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.锻造师.skill.1skill.name"))
                            .replace("&", "§"));
                    ItemStack itemStack = e.getItem();
                    // Math.random() times the configured times, truncated: with times 3 this is 0,
                    // 1 or 2; 0 gives a copy of the smithed item at its own amount, other values
                    // set the copy's amount to that number.
                    int bonusAmount = (int)(Math.random() * INSTANCE.getConfig().getInt("Occupation.锻造师.skill.1skill.times"));
                    if(bonusAmount == 0) {
                        // The Forge stack is cast to the server stack type so CraftItemStack can
                        // build a Bukkit copy to add to the inventory.
                        org.bukkit.inventory.ItemStack itemStack1 = CraftItemStack.asBukkitCopy((net.minecraft.server.v1_12_R1.ItemStack) (Object) itemStack);
                        player.getInventory().addItem(itemStack1);
                    } else {
                        org.bukkit.inventory.ItemStack itemStack1 = CraftItemStack.asBukkitCopy((net.minecraft.server.v1_12_R1.ItemStack) (Object) itemStack);
                        itemStack1.setAmount(bonusAmount);
                        player.getInventory().addItem(itemStack1);
                    }
                }
                if(getChance(playerData.getDouble("2skill"))) {
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.锻造师.skill.2skill.name"))
                            .replace("&", "§"));
                    for (String command : INSTANCE.getConfig().
                            getStringList("Occupation.锻造师.skill.2skill.commands")) {
                        // Each configured command runs as the console, with %player% replaced by
                        // the player's name.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                command.replace("%player%", player.getName()).replace("&", "§"));
                    }
                }
                if(getChance(playerData.getDouble("3skill"))) {
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.锻造师.skill.3skill.name"))
                            .replace("&", "§"));
                    int targetLevel = INSTANCE.getConfig().getInt("Occupation.锻造师.skill.3skill.level");
                    // Adds one level of DIG_SPEED to the held item while its current level is
                    // below the configured target; with target 3 and current level 3 nothing
                    // changes.
                    int enchantLevel = player.getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED);
                    if(targetLevel > enchantLevel) player.getItemInHand().addUnsafeEnchantment(Enchantment.DIG_SPEED, enchantLevel + 1);
                }
                if(getChance(playerData.getDouble("4skill"))) {
                    player.sendMessage(INSTANCE.getConfig().getString("Messages.strikeSuccess").
                            replace("%skill%",
                                    INSTANCE.getConfig().getString("Occupation.锻造师.skill.4skill.name"))
                            .replace("&", "§"));
                    // Same truncated roll as the first skill; a result of 0 leaves the held item's
                    // durability value unchanged, otherwise that value is lowered by the result.
                    int damageAmount = (int)(Math.random() * INSTANCE.getConfig().getInt("Occupation.锻造师.skill.4skill.times"));
                    if(damageAmount != 0) {
                        int durability = player.getItemInHand().getDurability();
                        player.getItemInHand().setDurability((short)(durability - damageAmount));
                    }
                }
                String job = "锻造师";
                // The award goes through only if it fits under the daily cap: with day_points 90,
                // points 20 and DayLimitPoints 100, the sum 110 exceeds the cap and the fixed
                // message below is sent instead.
                if(playerData.getInt("day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points") <= INSTANCE.getConfig().getInt("Settings.DayLimitPoints")){
                    // The path is built before the null check, so when no inviter is stored it
                    // names a file that is loaded but never written.
                    File inviter = new File(INSTANCE.getDataFolder() + "/data/",  playerData.getString("inviter") + ".yml");
                    YamlConfiguration inviterData = YamlConfiguration.loadConfiguration(inviter);
                    // Skipped when there is no inviter or the inviter's file is the player's own.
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
                    playerData.set("team_points",
                            playerData.getInt("team_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("team_day_points",
                            playerData.getInt("team_day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("day_points",
                            playerData.getInt("day_points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    playerData.set("points",
                            playerData.getInt("points") + INSTANCE.getConfig().getInt("Occupation." + job + ".points"));
                    // The message takes the points value from config as a string rather than the
                    // int that was added.
                    player.sendMessage(INSTANCE.getConfig().
                            getString("Messages.getPoints").
                            replace("%points%", INSTANCE.getConfig().getString("Occupation." + job + ".points"))
                            .replace("&", "§"));
                    try {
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
}

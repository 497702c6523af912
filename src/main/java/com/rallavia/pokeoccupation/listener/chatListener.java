/*
 * Uses flags in each player's data file to treat their next chat message as input instead of chat.
 * Only one flag is handled per message, checked in this order: reName sets the team name,
 * invitePlayer issues an invite command, and kick removes a team member. Each handled flag is
 * reset to 0. Closing either of the two plugin GUIs resets the player's Transfer flag to 0.
 */
package com.rallavia.pokeoccupation.listener;

import com.rallavia.pokeoccupation.Main;
import com.rallavia.pokeoccupation.gui.gui;
import com.rallavia.pokeoccupation.gui.occupationgui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class chatListener implements Listener {
    public final Main INSTANCE = Main.getInstance();
    @EventHandler
    public void close(InventoryCloseEvent e){
        if (e.getInventory() == null){ return; }
        if (e.getInventory().getHolder() == null){ return; }
        // Both static GUI holders must already exist before a close can be matched against them.
        if (gui.holder == null || occupationgui.holder == null){ return; }
        if (e.getInventory().getHolder().equals(gui.holder) || e.getInventory().getHolder().equals(occupationgui.holder)){
            File name = new File(INSTANCE.getDataFolder()+"/data/", e.getPlayer().getName() + ".yml");
            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
            filec.set("Transfer",0);
            try { filec.save(name); } catch (IOException ee){ ee.printStackTrace(); }
        }
    }
    @EventHandler
    public void PlayerChat(AsyncPlayerChatEvent event){
        String message = event.getMessage();
        File name = new File(INSTANCE.getDataFolder()+"/data/", event.getPlayer().getName() + ".yml");
        if (!name.exists()){ try { name.createNewFile(); } catch (IOException e) { e.printStackTrace(); } }
        YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
        // The message is cancelled so the typed input never shows in public chat.
        if (filec.getInt("reName") == 1){
            event.setCancelled(true);
            filec.set("reName",0);
            filec.set("team_name", message);
            try { filec.save(name); } catch (IOException ee){ ee.printStackTrace(); }
            event.getPlayer().sendMessage(INSTANCE.getConfig().getString("Team.success").replace("%name%", filec.getString("team_name")).replace("&", "§"));
        }
        else if (filec.getInt("invitePlayer") == 1){
            event.setCancelled(true);
            filec.set("invitePlayer",0);
            try { filec.save(name); } catch (IOException ee){ ee.printStackTrace(); }
            // AsyncPlayerChatEvent runs off the main server thread, so the command is scheduled
            // onto it. The player runs "poo invite <message> <inviteJobTo>" as if typed.
            Bukkit.getScheduler().runTask(INSTANCE, () -> Bukkit.dispatchCommand(event.getPlayer(),"poo invite " + message + " " + filec.getString("inviteJobTo")));
        }
        else if (filec.getInt("kick") == 1){
            event.setCancelled(true);
            // Gathers the five member slots so the typed name can be checked against the team.
            List<String> list = new ArrayList<>();
            list.add(filec.getString("team_member1"));
            list.add(filec.getString("team_member2"));
            list.add(filec.getString("team_member3"));
            list.add(filec.getString("team_member4"));
            list.add(filec.getString("team_member5"));
            filec.set("kick",0);
            if (list.contains(message)){
                // Scans the file's top-level keys and replaces the first one whose value equals
                // the typed name with the empty-slot text.
                for (String key : filec.getConfigurationSection("").getKeys(false)){
                    if (filec.getString(key).equals(message)){
                        filec.set(key, "暂无成员");
                        break;
                    }
                }
                try { filec.save(name); } catch (IOException ee){ ee.printStackTrace(); }
                // The kicked player's own file is reset so they have no team name and are their
                // own captain.
                File data = new File(INSTANCE.getDataFolder()+"/data/", message + ".yml");
                YamlConfiguration dataFilec = YamlConfiguration.loadConfiguration(data);
                dataFilec.set("team_name","无");
                dataFilec.set("team_captain",message);
                try { dataFilec.save(data); } catch (IOException ee){ ee.printStackTrace(); }
                event.getPlayer().sendMessage(("&b&l[职业系统] &a➠ &f成功踢出成员" + message).replace("&", "§"));
            }
            else { event.getPlayer().sendMessage("&b&l[职业系统] &a➠ &f没有该成员".replace("&", "§")); }
            // Saves again so the cleared kick flag persists even when the name was not a member.
            try { filec.save(name); } catch (IOException ee){ ee.printStackTrace(); }
        }
    }
}

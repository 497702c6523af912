/*
 * Resolves PlaceholderAPI requests under the identifier PokeOccupation by reading the requesting
 * player's data/<name>.yml on every call and combining it with the plugin config: points gives the
 * stored number, occupation maps the stored Job to its configured display text, and teamName gives
 * the stored team name or a configured fallback.
 */
package com.rallavia.pokeoccupation.hook;

import com.rallavia.pokeoccupation.Main;

import java.io.File;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class papi extends PlaceholderExpansion{

    public final Main INSTANCE = Main.getInstance();

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (player == null) {
            return "";
        }
        File playerFile = new File(Main.getInstance().getDataFolder() + "/data/",  player.getName() + ".yml");
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
        // getInt yields 0 when the key is absent, so both branches return the same text for a
        // missing or zero value.
        if(identifier.equalsIgnoreCase("points")){
            if(playerData.getInt("points") != 0){
                return  String.valueOf(playerData.getInt("points"));
            } else {
                return "0";
            }
        }
        if(identifier.equalsIgnoreCase("occupation")){
            if(playerData.getString("Job") != null) {
                return INSTANCE.getConfig().getString("Occupation." + playerData.getString("Job") + ".display").replace("&", "§");
            } else {
                return INSTANCE.getConfig().getString("Settings.NoOccupation").replace("&", "§");
            }
        }
        if(identifier.equalsIgnoreCase("teamName")){
            // The stored value 无 is treated the same as having no team name.
            if(playerData.getString("team_name") != null && !playerData.getString("team_name").equals("无")) {
                return playerData.getString("team_name").replace("&", "§");
            } else {
                return INSTANCE.getConfig().getString("Team.NoTeamName").replace("&", "§");
            }
        }
        // Identifiers not matched above get null.
        return null;
    }

    @Override
    public String getIdentifier() {
        return "PokeOccupation";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return Main.getInstance().getDescription().getVersion();
    }

}

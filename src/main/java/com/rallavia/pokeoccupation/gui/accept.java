/*
 * Builds and opens a chest GUI in which a player answers a team invitation, laid out from
 * accept.yml and personalised from the player's data/<name>.yml, which names the inviter. Only a
 * shift-left click acts: the item whose display name matches items.js.name copies the inviter's
 * team captain into the player's file, writes the player's name into one of five member slots of
 * the inviter's file chosen by inviterJob, then saves both files. The item matching items.jj.name
 * only sends the refusal message. Both files are looked up by player name under the data folder.
 */
package com.rallavia.pokeoccupation.gui;

import com.aystudio.core.bukkit.util.inventory.GuiModel;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class accept {
    /**
     * Read when the object is built, so the plugin must already be enabled.
     */
    public final Main INSTANCE = Main.getInstance();
    File file = new File(INSTANCE.getDataFolder(), "accept.yml");
    YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
    public accept(Player player){
        File name=new File(INSTANCE.getDataFolder()+"/data/",player.getName()+".yml");
        YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
        // accept.yml must supply title, size and an items section, and the player file an inviter;
        // %player% in the title becomes the inviter's name.
        GuiModel inv = new GuiModel(data.getString("title").replace("%player%",filec.getString("inviter")),data.getInt("size"));
        inv.registerListener(Main.getInstance());
        inv.setCloseRemove(true);
        for (String key : data.getConfigurationSection("items").getKeys(false)) {
            final String newKey = "items." + key + ".";
            // The type must be a valid Material name or valueOf throws; data becomes the item's
            // short damage value.
            final ItemStack itemStack = new ItemStack(Material.valueOf(data.getString(newKey + "type")), 1, (short) data.getInt(newKey + "data"));
            final ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(data.getString(newKey + "name").replace("&","§"));
            List<String> lore = new ArrayList<>();
            data.getStringList(newKey + "lore").forEach(l -> lore.add(l.replace("&","§")));
            itemMeta.setLore(lore);
            itemStack.setItemMeta(itemMeta);
            // A non-empty slots list, e.g. [0, 1, 2], places the same item in three slots;
            // otherwise the single slot value is used.
            if (data.getStringList(newKey + "slots").isEmpty()) {
                inv.setItem(data.getInt(newKey + "slot"), itemStack);
                continue;
            }
            data.getIntegerList(newKey + "slots").forEach(slot -> inv.setItem(slot, itemStack));
        }
        inv.execute(e ->{
            // Cancelled before any early return, so no click can move items out of the GUI.
            e.setCancelled(true);
            // Clicks in the player's own inventory below the GUI are ignored.
            if (e.getClickedInventory() != e.getInventory()) return;
            final ItemStack itemStack = e.getCurrentItem();
            if (itemStack == null || itemStack.getType() == Material.AIR) return;

            else if (e.getClick().equals(ClickType.SHIFT_LEFT)) {
                try {
                    // Reloads the player file from disk, since the copy loaded when the GUI opened
                    // may be stale by the time of the click.
                    filec.load(name);
                } catch (IOException | InvalidConfigurationException ee) {
                    ee.printStackTrace();
                }
                File inviter=new File(INSTANCE.getDataFolder()+"/data/",filec.getString("inviter")+".yml");
                YamlConfiguration inviterFilec = YamlConfiguration.loadConfiguration(inviter);
                // Buttons are told apart by comparing display names after & is turned into §, so
                // two items sharing a name would behave identically.
                if (data.getString("items.js.name").replace("&","§").equals(itemStack.getItemMeta().getDisplayName())) {
                    player.sendMessage(INSTANCE.getConfig().getString("Team.accept").replace("%team_name%",inviterFilec.getString("team_name")).replace("&","§"));

                    filec.set("team_captain",inviterFilec.getString("team_captain"));
                    // inviterJob must be present; a job matching none of the five names fills no
                    // member slot, though team_captain is still set and both files saved.
                    if(filec.getString("inviterJob").equals("战斗家"))//战斗家
                    {
                        inviterFilec.set("team_member1",player.getName());
                    } else if (filec.getString("inviterJob").equals("锻造师"))
                    {
                        inviterFilec.set("team_member2",player.getName());
                    } else if (filec.getString("inviterJob").equals("垂钓者"))
                    {
                        inviterFilec.set("team_member3",player.getName());
                    } else if (filec.getString("inviterJob").equals("收藏家"))
                    {
                        inviterFilec.set("team_member4",player.getName());
                    } else if (filec.getString("inviterJob").equals("培育家"))
                    {
                        inviterFilec.set("team_member5",player.getName());
                    }
                    // The player file is saved before the inviter file; an IOException is printed
                    // and the GUI still closes.
                    try {
                        filec.save(name);
                        inviterFilec.save(inviter);
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                    player.closeInventory();
                }
                else if(data.getString("items.jj.name").replace("&","§").equals(itemStack.getItemMeta().getDisplayName()))
                {
                    // Refusing changes neither data file.
                    player.sendMessage(INSTANCE.getConfig().getString("Team.refuse").replace("%team_name%",inviterFilec.getString("team_name")).replace("&","§"));
                    player.closeInventory();
                }
            }
        });

        inv.openInventory(player);

    }
}

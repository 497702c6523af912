/*
 * Builds and runs the team panel a player opens. It reads the layout from team.yml, the player's
 * own data file, the captain's file named by that player's team_captain, and the five member files
 * named in the captain's file. Layout items are placed into a GuiModel with their team and
 * per-member placeholders filled in. One click handler, matched by item display name, lets the
 * captain turn daily team points into points and money, dismiss the team, or flag a rename, kick
 * or invite request in the captain's file. Every change is saved straight back to the per-player
 * YAML files.
 */
package com.rallavia.pokeoccupation.gui;

import com.aystudio.core.bukkit.util.inventory.GuiModel;
import com.mc9y.nyeconomy.api.NyEconomyAPI;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * All work happens in the constructor, so each instance stands for one opened panel, and its click
 * handler keeps the file and config objects loaded when the panel opened.
 */
public class team {
    /**
     * Per instance, but every instance gets the same plugin object from Main.getInstance().
     */
    public final Main INSTANCE = Main.getInstance();
    /**
     * Static and so shared by every open panel; the click handler overwrites it from the NyEconomy
     * plugin's static accessor on each click inside the panel.
     */
    public static NyEconomyAPI neApi;
    /**
     * Also static and shared; on each click it is set again to the Vault Economy provider found in
     * the server's services manager.
     */
    public static Economy econ;

    /**
     * Every file is read once here. The click handler later reloads the captain and member configs
     * into these same objects, so the lore shown and the values saved come from different reads.
     */
    public team(Player player) {
        File file = new File(INSTANCE.getDataFolder(), "team.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);

        // 玩家个人数据
        File member = new File(INSTANCE.getDataFolder() + "/data/", player.getName() + ".yml");
        // Holds the clicking player's team_captain and team_name, which every click branch below
        // uses for its permission check.
        YamlConfiguration memberFilec = YamlConfiguration.loadConfiguration(member);

        // 队长个人数据
        File name = new File(INSTANCE.getDataFolder() + "/data/", memberFilec.getString("team_captain") + ".yml");
        // When the player is the captain, this config and memberFilec load the same path but are
        // separate objects. Only this one is reloaded and saved by the click handler.
        YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);

        // The title comes from team.yml with %team_name% replaced by the captain's team name, and
        // the size is read from the same file.
        GuiModel inv = new GuiModel(data.getString("title").replace("%team_name%",filec.getString("team_name")), data.getInt("size"));
        inv.registerListener(Main.getInstance());
        // 队员数据
        File member1 = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_member1") + ".yml");
        YamlConfiguration member1Filec = YamlConfiguration.loadConfiguration(member1);

        File member2 = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_member2") + ".yml");
        YamlConfiguration member2Filec = YamlConfiguration.loadConfiguration(member2);

        File member3 = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_member3") + ".yml");
        YamlConfiguration member3Filec = YamlConfiguration.loadConfiguration(member3);

        File member4 = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_member4") + ".yml");
        YamlConfiguration member4Filec = YamlConfiguration.loadConfiguration(member4);

        File member5 = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_member5") + ".yml");
        YamlConfiguration member5Filec = YamlConfiguration.loadConfiguration(member5);


        // 添加物品
        Bukkit.getScheduler().runTask(INSTANCE, () -> {
            // This loop runs inside a task queued on the Bukkit scheduler, so it executes on the
            // main server thread and not inline. The panel may already be open from openInventory
            // at the end of the constructor before these items are set.
            for (String key : data.getConfigurationSection("items").getKeys(false)) {
                // Builds the path prefix for one layout entry, for example key change gives
                // items.change., so the name is read from items.change.name.
                String newKey = "items." + key + ".";
                // A non-zero numeric id selects the material by number. A missing id reads as 0
                // and falls through to the type-name branch below.
                if (data.getInt(newKey + "id") != 0) {
                    ItemStack itemStack = new ItemStack(Material.getMaterial(data.getInt(newKey + "id")), data.getInt(newKey + "amount"), (short) data.getInt(newKey + "data"));
                    ItemMeta itemMeta = itemStack.getItemMeta();

                    // Only head items get an owner. %player% becomes the captain and %player_1% to
                    // %player_5% become the member slot names, so a head can show any team
                    // member's skin.
                    if(itemMeta instanceof SkullMeta) {
                        SkullMeta skullMeta = (SkullMeta) itemMeta;

                        skullMeta.setOwner(data.getString(newKey + "owner").replace("%player%", filec.getString("team_captain"))
                                .replace("%player_5%", filec.getString("team_member5"))
                                .replace("%player_4%", filec.getString("team_member4"))
                                .replace("%player_3%", filec.getString("team_member3"))
                                .replace("%player_2%", filec.getString("team_member2"))
                                .replace("%player_1%", filec.getString("team_member1")));
                    }


                    // Turns & colour codes into the § form the client shows. The click handler
                    // compares display names in this same converted form.
                    itemMeta.setDisplayName(data.getString(newKey + "name").replace("&", "§"));

                    List<String> lore = new ArrayList<>();

                    // Each lore line gets colour codes converted and placeholders filled. Team
                    // totals and the captain's points come from the captain's file, and %points_N%
                    // and %day_points_N% come from member file N. For example, &7Score
                    // %team_points% becomes §7Score 120 when team_points is 120.
                    data.getStringList(newKey + "lore").forEach(l -> {
                        lore.add(l.replace("&", "§")
                                .replace("%team%",filec.getString("team_name").replace("&", "§"))
                                .replace("%team_points%", filec.getString("team_points"))
                                .replace("%team_day_points%", filec.getString("team_day_points"))
                                .replace("%captain%",filec.getString("team_captain"))
                                .replace("%captain_points%",filec.getInt("points")+"")
                                .replace("%captain_day_points%",filec.getInt("day_points")+"")
                                .replace("%day_points_1%",member1Filec.getInt("day_points")+"")
                                .replace("%day_points_2%",member2Filec.getInt("day_points")+"")
                                .replace("%day_points_3%",member3Filec.getInt("day_points")+"")
                                .replace("%day_points_4%",member4Filec.getInt("day_points")+"")
                                .replace("%day_points_5%",member5Filec.getInt("day_points")+"")

                                .replace("%points_1%",member1Filec.getInt("points")+"")
                                .replace("%points_2%",member2Filec.getInt("points")+"")
                                .replace("%points_3%",member3Filec.getInt("points")+"")
                                .replace("%points_4%",member4Filec.getInt("points")+"")
                                .replace("%points_5%",member5Filec.getInt("points")+"")

                                .replace("%player_5%",filec.getString("team_member5"))
                                .replace("%player_4%",filec.getString("team_member4"))
                                .replace("%player_3%",filec.getString("team_member3"))
                                .replace("%player_2%",filec.getString("team_member2"))
                                .replace("%player_1%",filec.getString("team_member1")));
                    });
                    itemMeta.setLore(lore);
                    itemStack.setItemMeta(itemMeta);

                    // When no slots list is given, the single slot value is used. Otherwise the
                    // same stack goes into every listed slot, so slots [0, 8] fills both corners
                    // of the top row.
                    if (data.getStringList(newKey + "slots").isEmpty()) {
                        inv.setItem(data.getInt(newKey + "slot"), itemStack);
                    } else {
                        data.getIntegerList(newKey + "slots").forEach(slot -> {
                            inv.setItem(slot, itemStack);
                        });
                    }


                } else {
                    // The type name must match a Material constant exactly. Material.valueOf
                    // throws for an unknown name, which ends the loop for every later item. This
                    // branch sets no skull owner, and %team% is put in after the colour codes are
                    // converted.
                    ItemStack itemStack = new ItemStack(Material.valueOf(data.getString(newKey + "type")), data.getInt(newKey + "amount"), (short) data.getInt(newKey + "data"));
                    ItemMeta itemMeta = itemStack.getItemMeta();
                    itemMeta.setDisplayName(data.getString(newKey + "name").replace("&", "§"));

                    List<String> lore = new ArrayList<>();

                    data.getStringList(newKey + "lore").forEach(l -> {
                        lore.add(l.replace("&", "§").replace("%team%",filec.getString("team_name"))
                                .replace("%team_points%", filec.getString("team_points"))
                                .replace("%team_day_points%", filec.getString("team_day_points"))
                                .replace("%captain%",filec.getString("team_captain"))
                                .replace("%captain_points%",filec.getInt("points")+"")
                                .replace("%captain_day_points%",filec.getInt("day_points")+"")
                                .replace("%day_points_1%",member1Filec.getInt("day_points")+"")
                                .replace("%day_points_2%",member2Filec.getInt("day_points")+"")
                                .replace("%day_points_3%",member3Filec.getInt("day_points")+"")
                                .replace("%day_points_4%",member4Filec.getInt("day_points")+"")
                                .replace("%day_points_5%",member5Filec.getInt("day_points")+"")

                                .replace("%points_1%",member1Filec.getInt("points")+"")
                                .replace("%points_2%",member2Filec.getInt("points")+"")
                                .replace("%points_3%",member3Filec.getInt("points")+"")
                                .replace("%points_4%",member4Filec.getInt("points")+"")
                                .replace("%points_5%",member5Filec.getInt("points")+"")
                                .replace("%player_5%",filec.getString("team_member5"))
                                .replace("%player_4%",filec.getString("team_member4"))
                                .replace("%player_3%",filec.getString("team_member3"))
                                .replace("%player_2%",filec.getString("team_member2"))
                                .replace("%player_1%",filec.getString("team_member1")));
                    });
                    itemMeta.setLore(lore);
                    itemStack.setItemMeta(itemMeta);

                    if (data.getStringList(newKey + "slots").isEmpty()) {
                        inv.setItem(data.getInt(newKey + "slot"), itemStack);
                    } else {
                        data.getIntegerList(newKey + "slots").forEach(slot -> {
                            inv.setItem(slot, itemStack);
                        });
                    }

                }
            }
        });

        // One handler serves every click in the panel and dispatches on the clicked item's display
        // name.
        inv.execute(e -> {
            // Cancelling first, before any return, means no item can be taken or moved, even when
            // the click is ignored below.
            e.setCancelled(true);
            // Clicks in the player's own inventory below the panel are dropped at this point,
            // after being cancelled.
            if (e.getClickedInventory() != e.getInventory()) {
                return;
            }
            ItemStack itemStack = e.getCurrentItem();
            // Clicking an empty slot gives null or AIR, which has no display name to match.
            if (itemStack == null || itemStack.getType() == Material.AIR) {
                return;
            }
            // 读取队长与队员的最新数据, 以免保存时覆盖界面打开后的改动
            YamlConfiguration[] configs = {filec, member1Filec, member2Filec, member3Filec, member4Filec, member5Filec};
            // The arrays are paired by index: the captain's file matches filec, and member file N
            // matches member config N. The player's own memberFilec is not in the list and keeps
            // its open-time contents.
            File[] files = {name, member1, member2, member3, member4, member5};
            for (int i = 0; i < files.length; i++) {
                try {
                    // A missing file is skipped, so that config keeps what it held when the panel
                    // opened. A read or parse error is only printed.
                    if (files[i].exists()) configs[i].load(files[i]);
                } catch (IOException | InvalidConfigurationException ee) {
                    ee.printStackTrace();
                }
            }
            // Both economy handles are looked up again on every click before any branch needs
            // them.
            neApi= com.mc9y.nyeconomy.Main.getNyEconomyAPI();
            RegisteredServiceProvider<Economy> rsp = INSTANCE.getServer().getServicesManager().getRegistration(Economy.class);
            econ = rsp.getProvider();

            // Both values are rates per converted point. The payouts below multiply them by the
            // full team_day_points.
            int countNeed = INSTANCE.getConfig().getInt("Team.NyEconomy");
            double money_need = INSTANCE.getConfig().getDouble("Team.cost");

            // 将队伍每日点数换算为奖励
            if(data.getString("items.change.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                // The same guard appears in every branch. The player must be the captain named in
                // their own file, and that file's team name must not be 无, the value dismissal
                // writes.
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    int points = filec.getInt("team_day_points");

                    // The conversion is refused when the daily points are zero or below either
                    // configured divisor, so each divisor yields at least 1.
                    if(points == 0 || points < INSTANCE.getConfig().getInt("Team.captainPoints") || points < INSTANCE.getConfig().getInt("Team.memberPoints")) {
                        player.sendMessage("&b&l[职业系统] &a➠ &f点数不足，换算失败".replace("&", "§"));
                        return;
                    }

                    // Integer division drops the remainder. With 25 daily points, captainPoints 10
                    // and memberPoints 5, the captain gains 2 points and each member 5.
                    int captainPoints = points/INSTANCE.getConfig().getInt("Team.captainPoints");
                    int memberPoints = points/INSTANCE.getConfig().getInt("Team.memberPoints");

                    // 处理队长数据
                    filec.set("points",filec.getInt("points")+captainPoints);
                    // The success message is sent before any save, so it shows even if a save
                    // below fails.
                    player.sendMessage("&b&l[职业系统] &a➠ &f奖励换算成功！".replace("&", "§"));
                    try {
                        filec.save(name);
                    } catch (IOException ee) {
                        System.out.println("储存失败！");
                        ee.printStackTrace();
                    }

                    // The increment is always applied in memory, but the save is skipped for two
                    // cases. One is a slot whose file is the captain's own, because saving would
                    // replace the captain's file with this separate copy. The other is the shared
                    // 暂无成员.yml placeholder file.
                    member1Filec.set("points",member1Filec.getInt("points")+memberPoints);
                    if(!member1.equals(name) && !member1.getName().equals("暂无成员.yml")) {
                        try {
                            member1Filec.save(member1);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }

                    // Same rule as slot 1, for member slot 2.
                    member2Filec.set("points",member2Filec.getInt("points")+memberPoints);
                    if(!member2.equals(name) && !member2.getName().equals("暂无成员.yml")) {
                        try {
                            member2Filec.save(member2);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }

                    // Same rule, for member slot 3.
                    member3Filec.set("points",member3Filec.getInt("points")+memberPoints);
                    if(!member3.equals(name) && !member3.getName().equals("暂无成员.yml")) {
                        try {
                            member3Filec.save(member3);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }

                    // Same rule, for member slot 4.
                    member4Filec.set("points",member4Filec.getInt("points")+memberPoints);
                    if(!member4.equals(name) && !member4.getName().equals("暂无成员.yml")) {
                        try {
                            member4Filec.save(member4);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }

                    // Same rule, for member slot 5.
                    member5Filec.set("points",member5Filec.getInt("points")+memberPoints);
                    if(!member5.equals(name) && !member5.getName().equals("暂无成员.yml")) {
                        try {
                            member5Filec.save(member5);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                    }

                    // 是否给全体队员发放奖励
                    if(!INSTANCE.getConfig().getBoolean("Team.only")) {
                        // 获取离线的玩家，发送money
                        if(!filec.getString("team_member1").equals("暂无成员")) {
                            // Members are paid by name through the offline-player lookup, so they
                            // need not be online. With 25 points, Team.cost 2.0 and Team.NyEconomy
                            // 3, each member gets 50.0 Vault money and 75 of the currency named by
                            // Team.vault-name.
                            econ.depositPlayer(Bukkit.getOfflinePlayer(filec.getString("team_member1")),money_need * points);
                            neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), filec.getString("team_member1"), countNeed * points);
                        }

                        if(!filec.getString("team_member2").equals("暂无成员")) {
                            econ.depositPlayer(Bukkit.getOfflinePlayer(filec.getString("team_member2")),money_need * points);
                            neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), filec.getString("team_member2"), countNeed * points);
                        }

                        if(!filec.getString("team_member3").equals("暂无成员")) {
                            econ.depositPlayer(Bukkit.getOfflinePlayer(filec.getString("team_member3")),money_need * points);
                            neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), filec.getString("team_member3"), countNeed * points);
                        }

                        if(!filec.getString("team_member4").equals("暂无成员")) {
                            econ.depositPlayer(Bukkit.getOfflinePlayer(filec.getString("team_member4")),money_need * points);
                            neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), filec.getString("team_member4"), countNeed * points);
                        }

                        if(!filec.getString("team_member5").equals("暂无成员")) {
                            econ.depositPlayer(Bukkit.getOfflinePlayer(filec.getString("team_member5")),money_need * points);
                            neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), filec.getString("team_member5"), countNeed * points);
                        }
                    }

                    // The clicking captain is always paid the same amounts, whether or not
                    // Team.only limits the payout.
                    econ.depositPlayer(player,money_need * points);
                    neApi.deposit(INSTANCE.getConfig().getString("Team.vault-name"), player.getName(), countNeed * points);

                    player.closeInventory();
                    // 之后 点数要归零
                    filec.set("team_day_points",0);
                    // The captain's file is written a second time here, so the final file holds
                    // both the added points and the zeroed team_day_points.
                    try {
                        filec.save(name);
                    } catch (IOException ee) {
                        System.out.println("储存失败！");
                        ee.printStackTrace();
                    }

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

                // 解散 shift + mouse right
            } else if(data.getString("items.dismiss.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                // Dismissal needs a captain, as in every branch, but any click other than shift
                // plus right click does nothing and leaves the panel open.
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    if(e.getClick().equals(ClickType.SHIFT_RIGHT)) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.dismiss").replace("&", "§"));
                        // The team name is reset to 无 and every slot to the empty marker. These
                        // are the same values the permission guard and the invite branches test
                        // for.
                        filec.set("team_name","无");
                        filec.set("team_member1","暂无成员");
                        filec.set("team_member2","暂无成员");
                        filec.set("team_member3","暂无成员");
                        filec.set("team_member4","暂无成员");
                        filec.set("team_member5","暂无成员");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }

                        // Slot N's name is taken from the clicking captain's own file, which names
                        // the same member whose file this is. Each former member's team_captain
                        // therefore becomes their own name.
                        member1Filec.set("team_captain",memberFilec.getString("team_member1"));
                        // Only the captain's own path is skipped here. Unlike the conversion
                        // branch, an empty slot still writes to the 暂无成员.yml file.
                        if(!member1.equals(name)) {
                            try {
                                member1Filec.save(member1);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }

                        member2Filec.set("team_captain",memberFilec.getString("team_member2"));
                        if(!member2.equals(name)) {
                            try {
                                member2Filec.save(member2);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }

                        member3Filec.set("team_captain",memberFilec.getString("team_member3"));
                        if(!member3.equals(name)) {
                            try {
                                member3Filec.save(member3);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }

                        member4Filec.set("team_captain",memberFilec.getString("team_member4"));
                        if(!member4.equals(name)) {
                            try {
                                member4Filec.save(member4);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }

                        member5Filec.set("team_captain",memberFilec.getString("team_member5"));
                        if(!member5.equals(name)) {
                            try {
                                member5Filec.save(member5);
                            } catch (IOException ee) {
                                ee.printStackTrace();
                            }
                        }
                        player.closeInventory();
                    }
                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

                // 改个名
            } else if(data.getString("items.tag.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    player.sendMessage(INSTANCE.getConfig().getString("Team.reName").replace("&", "§"));
                    // The rename itself does not happen here. The captain's file gets the flag
                    // reName set to 1, and nothing in this class reads it back.
                    filec.set("reName",1);
                    try {
                        filec.save(name);
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                    player.closeInventory();
                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.kick.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    player.sendMessage(INSTANCE.getConfig().getString("Team.kick").replace("&", "§"));
                    // As with rename, kick is only recorded as a flag set to 1 in the captain's
                    // file before the panel closes.
                    filec.set("kick",1);
                    try {
                        filec.save(name);
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                    player.closeInventory();
                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.zd.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName()) || data.getString("items.zd_1.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {

                // Each of the five invite buttons has two layout names, such as zd or zd_1, and
                // maps to one member slot and one fixed job label.
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    // An invite is recorded only when the slot still holds the empty marker.
                    // Otherwise the player is told the slot is taken.
                    if(filec.getString("team_member1").equals("暂无成员")) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.invite").replace("&", "§"));
                        
                        // Sets invitePlayer to 1 and writes the job label for slot 1 to
                        // inviteJobTo in the captain's file. This class never reads either value
                        // again.
                        filec.set("invitePlayer",1);
                        filec.set("inviteJobTo","战斗家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        player.closeInventory();
                    } else
                        player.sendMessage("&b&l[职业系统] &a➠ &f此位置已有成员！".replace("&", "§"));

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.dz.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())  || data.getString("items.zd_2.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {

                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    // Slot 2 check, with its own job label written below.
                    if(filec.getString("team_member2").equals("暂无成员")) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.invite").replace("&", "§"));
                        
                        filec.set("invitePlayer",1);
                        filec.set("inviteJobTo","锻造师");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        player.closeInventory();
                    } else
                        player.sendMessage("&b&l[职业系统] &a➠ &f此位置已有成员！".replace("&", "§"));

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.cd.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())  || data.getString("items.zd_3.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    // Slot 3 check, with its own job label.
                    if(filec.getString("team_member3").equals("暂无成员")) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.invite").replace("&", "§"));
                        
                        filec.set("invitePlayer",1);
                        filec.set("inviteJobTo","垂钓者");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        player.closeInventory();
                    } else
                        player.sendMessage("&b&l[职业系统] &a➠ &f此位置已有成员！".replace("&", "§"));

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.sc.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName()) || data.getString("items.zd_4.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    // Slot 4 check, with its own job label.
                    if(filec.getString("team_member4").equals("暂无成员")) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.invite").replace("&", "§"));
                        
                        filec.set("invitePlayer",1);
                        filec.set("inviteJobTo","收藏家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        player.closeInventory();
                    } else
                        player.sendMessage("&b&l[职业系统] &a➠ &f此位置已有成员！".replace("&", "§"));

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            } else if(data.getString("items.py.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName()) || data.getString("items.zd_5.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                if(player.getName().equals(memberFilec.getString("team_captain")) && !memberFilec.getString("team_name").equals("无")) {
                    // Slot 5 check, with its own job label.
                    if(filec.getString("team_member5").equals("暂无成员")) {
                        player.sendMessage(INSTANCE.getConfig().getString("Team.invite").replace("&", "§"));
                        
                        filec.set("invitePlayer",1);
                        filec.set("inviteJobTo","培育家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        player.closeInventory();
                    } else
                        player.sendMessage("&b&l[职业系统] &a➠ &f此位置已有成员！".replace("&", "§"));

                } else
                    player.sendMessage(INSTANCE.getConfig().getString("Team.noPermission").replace("&", "§"));

            }
        });

        // The panel opens as the constructor's last step, after the click handler is attached,
        // while the item task above may still be waiting on the scheduler.
        inv.openInventory(player);

    }


}

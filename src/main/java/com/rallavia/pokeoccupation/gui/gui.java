/*
 * Builds a chest menu for one player from gui.yml, fills it with the configured items and opens
 * it, keeping the player's own data/<name>.yml loaded alongside. Clicks in the top inventory are
 * cancelled and matched by display name against five configured entries (zd, dz, cd, sc, py). A
 * left click stores that occupation under "open" in the player file and opens occupationgui. A
 * shift-left click either charges NyEconomy, Vault money and PlayerPoints and runs "poo rt" when
 * the player file has Transfer set to 1, or runs "poo choose" for free otherwise. The static
 * economy handles are refreshed on every click and shared by all instances.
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

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * All work happens in the constructor, so creating an instance is what shows the menu; there are
 * no other methods.
 */
public class gui {

    /**
     * Captured per instance when the object is created and used by the click handler for config
     * values, the data folder and plugin lookups.
     */
    public final Main INSTANCE = Main.getInstance();
    /**
     * Static fields are shared by every menu, so each click on any menu overwrites these handles
     * for all of them.
     */
    public static PlayerPoints playerPoints = null;
    public static NyEconomyAPI neApi ;
    public static Economy econ;
    /**
     * Overwritten by each new menu, so it always refers to the holder of the most recently built
     * menu, not necessarily the one a given player has open.
     */
    public static InventoryHolder holder;

    /**
     * Loads both YAML files, builds and populates the menu, attaches the click handler, then opens
     * it for the player.
     */
    public gui(Player player){
        File file = new File(Main.getInstance().getDataFolder(),"gui.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        // The player file is keyed by player name rather than UUID, so a renamed player gets a
        // separate file.
        File name = new File(INSTANCE.getDataFolder() + "/data/", player.getName() + ".yml");
        YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
        // Title and size come straight from gui.yml.
        GuiModel inv = new GuiModel(data.getString("title"),data.getInt("size"));
        holder = inv.getInventory().getHolder();
        //订阅事件
        inv.registerListener(Main.getInstance());
        inv.setCloseRemove(true);
        // Requires an "items" section in gui.yml; each direct child key becomes one item, and its
        // name is also what the click handler looks up as items.zd, items.dz and so on.
        data.getConfigurationSection("items").getKeys(false).forEach(key -> {
            // The trailing dot lets each field be read as newKey + "type", newKey + "data", etc.
            String newKey = "items." + key + ".";
            // The type must be an exact Material constant name, otherwise valueOf throws; "data"
            // is cast to short and used as the item's damage or data value, e.g. data: 3 gives a
            // stack of 1 with value 3.
            ItemStack itemStack = new ItemStack(Material.valueOf(data.getString(newKey + "type")), 1, (short) data.getInt(newKey + "data"));
            ItemMeta itemMeta = itemStack.getItemMeta();
            // Every "&" becomes "§" so colour codes in the config render; the click handler
            // converts the configured name the same way so the comparison still matches.
            itemMeta.setDisplayName(data.getString(newKey + "name").replace("&", "§"));
            List<String> lore = new ArrayList<>();
            data.getStringList(newKey + "lore").forEach(l -> lore.add(l.replace("&", "§")));
            // Read from the player file at construction time, so players with Transfer set to 1
            // see the extra Transfer.lore lines appended to every item.
            if(filec.getInt("Transfer") == 1) {
                INSTANCE.getConfig().getStringList("Transfer.lore").forEach(l -> lore.add(l.replace("&", "§")));
            }
            // The lore list is built fresh per item, so the Transfer lines are added once to each
            // item rather than accumulating.
            itemMeta.setLore(lore);
            itemStack.setItemMeta(itemMeta);
            // A non-empty "slots" list takes priority over "slot"; e.g. slots: [0, 8] places the
            // same stack in both slots, while an item with only slot: 4 goes in slot 4.
            if (data.getStringList(newKey + "slots").isEmpty()) {
                inv.setItem(data.getInt(newKey + "slot"), itemStack);
            } else {
                data.getIntegerList(newKey + "slots").forEach(slot -> inv.setItem(slot, itemStack));
            }
        });

        //设置点击事件
        inv.execute(e -> {
            //取消点击事件
            e.setCancelled(true);
            //如果点击的是上方的物品栏
            if (e.getClickedInventory() == e.getInventory()) {
                // The clicked stack is only read here; the cancellation above keeps it from
                // moving.
                ItemStack itemStack = e.getCurrentItem();
                // Clicks on empty slots do nothing further.
                if (itemStack == null || itemStack.getType() == Material.AIR) {
                    return;
                }

                // These plugin and service lookups run on every click before the item is matched,
                // so PlayerPoints, NyEconomy and a Vault economy provider must all be present even
                // for a plain left click.
                Plugin plugin = INSTANCE.getServer().getPluginManager().getPlugin("PlayerPoints");
                playerPoints = PlayerPoints.class.cast(plugin);

                //获取NyEconomy接口
                neApi = com.mc9y.nyeconomy.Main.getNyEconomyAPI();

                //获取vault经济接口
                RegisteredServiceProvider<Economy> rsp = INSTANCE.getServer().getServicesManager().getRegistration(Economy.class);
                // getRegistration returns null when no Vault economy provider is registered, in
                // which case this line cannot complete.
                econ = rsp.getProvider();

                //NyEconomy数量查询
                int count = neApi.getBalance( INSTANCE.getConfig().getString("Transfer.vault-name"),player.getName());
                //NyEconomy需要数量
                int countNeed = INSTANCE.getConfig().getInt("Transfer.NyEconomy");

                //PlayerPoints数量查询
                int Point =  playerPoints.getAPI().look(player.getUniqueId());
                //PlayerPoints需要数量
                int Point_need = INSTANCE.getConfig().getInt("Transfer.points");

                //金钱
                double money = econ.getBalance(player);
                //需要的金钱
                double money_need = INSTANCE.getConfig().getDouble("Transfer.cost");

                // Makes sure the player file exists so the following load has something to read.
                if (!name.exists()){
                    try {
                        name.createNewFile();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                }
                // Reloads the player file from disk so that "Transfer" and "TransferLimit" checked
                // below reflect values written since the menu opened, not the copy read in the
                // constructor.
                try {
                    filec.load(name);
                } catch (IOException | InvalidConfigurationException ee) {
                    ee.printStackTrace();
                }

                //战斗家
                if (data.getString("items.zd.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                    // Reached when the clicked item's display name equals items.zd.name after
                    // colour conversion; items with other names fall through all branches and do
                    // nothing, and if two entries share a name the earlier branch wins.
                    if(e.getClick().equals(ClickType.LEFT)) {
                        // Saving "open" before opening occupationgui lets that menu read which
                        // occupation was selected from the same player file.
                        filec.set("open", "战斗家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        new occupationgui(player);
                    }else if(e.getClick().equals(ClickType.SHIFT_LEFT)){
                        // Transfer set to 1 selects the paid path; any other value, including an
                        // absent key read as 0, takes the free "poo choose" path below.
                        if (filec.getInt("Transfer") == 1) {
                            // Checks run in the order NyEconomy, money, points, and only the first
                            // failing one sends its message; e.g. Transfer.NyEconomy 5 against a
                            // balance of 3 sends Messages.NyEconomy even if money and points are
                            // also short.
                            if (countNeed <= count) {
                                if(money_need <= money){
                                    if (Point_need <= Point) {
                                        // With Settings.TransferLimit enabled, the player file's
                                        // TransferLimit must be 0 (or absent) for the charge to go
                                        // ahead.
                                        if(INSTANCE.getConfig().getBoolean("Settings.TransferLimit")) {
                                            if(filec.getInt("TransferLimit") == 0) {
                                                // Charges points, then money, then the NyEconomy
                                                // currency named by Transfer.vault-name, and only
                                                // then issues the console command that performs the
                                                // change.
                                                playerPoints.getAPI().take(player.getName(), Point_need);
                                                econ.withdrawPlayer(player, money_need);
                                                neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 战斗家");
                                            }else player.sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                        }else{
                                            // Same charge and command as above, without the
                                            // TransferLimit check.
                                            playerPoints.getAPI().take(player.getName(), Point_need);
                                            econ.withdrawPlayer(player, money_need);
                                            neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 战斗家");
                                        }
                                    }else{
                                        player.sendMessage(INSTANCE.getConfig().getString("Messages.point").replace("&", "§"));
                                    }
                                }else {
                                    player.sendMessage(INSTANCE.getConfig().getString("Messages.cost").replace("&", "§"));
                                }
                            }else {
                                player.sendMessage(INSTANCE.getConfig().getString("Messages.NyEconomy").replace("&", "§"));
                            }
                        }else {
                            // No cost is taken on this path; the console command alone applies the
                            // choice.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo choose " + player.getName() + " 战斗家");
                        }
                        // occupationgui is opened after every shift-left outcome, including the
                        // ones that only sent a refusal message.
                        new occupationgui(player);
                    }
                } else if(data.getString("items.dz.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                    // Same flow as the zd branch, with this entry's occupation name stored and
                    // passed to the commands.
                    if(e.getClick().equals(ClickType.LEFT)) {
                        filec.set("open", "锻造师");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        new occupationgui(player);
                    }else if(e.getClick().equals(ClickType.SHIFT_LEFT)){
                        // The paid path applies the same three balance checks and the same charge
                        // order as the zd branch.
                        if (filec.getInt("Transfer") == 1) {
                            if (countNeed <= count) {
                                if(money_need <= money){
                                    if (Point_need <= Point) {
                                        if(INSTANCE.getConfig().getBoolean("Settings.TransferLimit")) {
                                            // A non-zero TransferLimit blocks the charge and sends
                                            // Messages.TransferLimit instead.
                                            if(filec.getInt("TransferLimit") == 0) {
                                                playerPoints.getAPI().take(player.getName(), Point_need);
                                                econ.withdrawPlayer(player, money_need);
                                                neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 锻造师");
                                            }else{
                                                player.sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                            }
                                        }else{
                                            playerPoints.getAPI().take(player.getName(), Point_need);
                                            econ.withdrawPlayer(player, money_need);
                                            neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 锻造师");
                                        }
                                    }else{
                                        player.sendMessage(INSTANCE.getConfig().getString("Messages.point").replace("&", "§"));
                                    }
                                }else {
                                    player.sendMessage(INSTANCE.getConfig().getString("Messages.cost").replace("&", "§"));
                                }
                            }else {
                                player.sendMessage(INSTANCE.getConfig().getString("Messages.NyEconomy").replace("&", "§"));
                            }
                        }else {
                            // The free path again runs only "poo choose" without touching any
                            // balance.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo choose " + player.getName() + " 锻造师");
                        }
                        // Reopened regardless of whether the charge happened.
                        new occupationgui(player);
                    }
                }else if(data.getString("items.cd.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                    // Same left-click handling for the cd entry: store the name under "open",
                    // save, then open occupationgui.
                    if(e.getClick().equals(ClickType.LEFT)) {
                        filec.set("open", "垂钓者");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        new occupationgui(player);
                    }else if(e.getClick().equals(ClickType.SHIFT_LEFT)){
                        // Balances compared here were read before the player file was reloaded, at
                        // the start of this click.
                        if (filec.getInt("Transfer") == 1) {
                            if (countNeed <= count) {
                                if(money_need <= money){
                                    if (Point_need <= Point) {
                                        if(INSTANCE.getConfig().getBoolean("Settings.TransferLimit")) {
                                            if(filec.getInt("TransferLimit") == 0) {
                                                playerPoints.getAPI().take(player.getName(), Point_need);
                                                econ.withdrawPlayer(player, money_need);
                                                neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 垂钓者");
                                            }else{
                                                player.sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                            }
                                        }else{
                                            playerPoints.getAPI().take(player.getName(), Point_need);
                                            econ.withdrawPlayer(player, money_need);
                                            neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 垂钓者");
                                        }
                                    }else{
                                        player.sendMessage(INSTANCE.getConfig().getString("Messages.point").replace("&", "§"));
                                    }
                                }else {
                                    player.sendMessage(INSTANCE.getConfig().getString("Messages.cost").replace("&", "§"));
                                }
                            }else {
                                player.sendMessage(INSTANCE.getConfig().getString("Messages.NyEconomy").replace("&", "§"));
                            }
                        }else {
                            // Free choice path for the cd entry.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo choose " + player.getName() + " 垂钓者");
                        }
                        new occupationgui(player);
                    }
                }else if(data.getString("items.sc.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                    // Left click on the sc entry records its occupation in the player file before
                    // the next menu reads it.
                    if(e.getClick().equals(ClickType.LEFT)) {
                        filec.set("open", "收藏家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        new occupationgui(player);
                    }else if(e.getClick().equals(ClickType.SHIFT_LEFT)){
                        // Paid path for sc, gated on Transfer set to 1 exactly as the other
                        // entries.
                        if (filec.getInt("Transfer") == 1) {
                            if (countNeed <= count) {
                                if(money_need <= money){
                                    if (Point_need <= Point) {
                                        if(INSTANCE.getConfig().getBoolean("Settings.TransferLimit")) {
                                            if(filec.getInt("TransferLimit") == 0) {
                                                playerPoints.getAPI().take(player.getName(), Point_need);
                                                econ.withdrawPlayer(player, money_need);
                                                neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 收藏家");
                                            }else{
                                                player.sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                            }
                                        }else{
                                            playerPoints.getAPI().take(player.getName(), Point_need);
                                            econ.withdrawPlayer(player, money_need);
                                            neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 收藏家");
                                        }
                                    }else{
                                        player.sendMessage(INSTANCE.getConfig().getString("Messages.point").replace("&", "§"));
                                    }
                                }else {
                                    player.sendMessage(INSTANCE.getConfig().getString("Messages.cost").replace("&", "§"));
                                }
                            }else {
                                player.sendMessage(INSTANCE.getConfig().getString("Messages.NyEconomy").replace("&", "§"));
                            }
                        }else {
                            // Free choice path for the sc entry.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo choose " + player.getName() + " 收藏家");
                        }
                        new occupationgui(player);
                    }
                }else if(data.getString("items.py.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                    // Last entry, py; a click on any item not matching one of the five configured
                    // names ends without effect.
                    if(e.getClick().equals(ClickType.LEFT)) {
                        filec.set("open", "培育家");
                        try {
                            filec.save(name);
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        new occupationgui(player);
                    }else if(e.getClick().equals(ClickType.SHIFT_LEFT)){
                        // Paid path for py, with the same NyEconomy, money, points order of
                        // checks.
                        if (filec.getInt("Transfer") == 1) {
                            if (countNeed <= count) {
                                if(money_need <= money){
                                    if (Point_need <= Point) {
                                        if(INSTANCE.getConfig().getBoolean("Settings.TransferLimit")) {
                                            if(filec.getInt("TransferLimit") == 0) {
                                                playerPoints.getAPI().take(player.getName(), Point_need);
                                                econ.withdrawPlayer(player, money_need);
                                                neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 培育家");
                                            }else{
                                                player.sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                            }
                                        }else{
                                            playerPoints.getAPI().take(player.getName(), Point_need);
                                            econ.withdrawPlayer(player, money_need);
                                            neApi.withdraw( INSTANCE.getConfig().getString("Transfer.vault-name"), player.getName(), countNeed);
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo rt " + player.getName() + " 培育家");
                                        }
                                    }else{
                                        player.sendMessage(INSTANCE.getConfig().getString("Messages.point").replace("&", "§"));
                                    }
                                }else {
                                    player.sendMessage(INSTANCE.getConfig().getString("Messages.cost").replace("&", "§"));
                                }
                            }else {
                                player.sendMessage(INSTANCE.getConfig().getString("Messages.NyEconomy").replace("&", "§"));
                            }
                        }else {
                            // Free choice path for the py entry.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "poo choose " + player.getName() + " 培育家");
                        }
                        // Opened after the shift-left handling as in every other branch.
                        new occupationgui(player);
                    }
                }
            }
        });

        // Opened only after the items and click handler are in place, so the first click is
        // already handled.
        inv.openInventory(player);
    }
}

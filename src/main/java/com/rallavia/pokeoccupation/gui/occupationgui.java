/*
 * Builds and opens an inventory menu for one player, laid out from occupation.yml and the plugin's
 * main config, and reads and writes the player's progress in data/<player>.yml. The constructor
 * picks one of two menus: a preview of the occupation stored under "open" when no Job is set or
 * Transfer is 1, and otherwise the full menu for the player's Job. Both menus put layout items,
 * shop items and skill items into one GuiModel, then install a click handler that cancels each
 * click and reloads the player file before acting. Shop purchases and skill upgrades both spend
 * the shared "points" value and save the file at once.
 */
package com.rallavia.pokeoccupation.gui;

import com.aystudio.core.bukkit.util.inventory.GuiModel;
import com.rallavia.pokeoccupation.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class occupationgui {
    /**
     * Shortcut to the plugin singleton, used for the data folder, the main config and the
     * scheduler.
     */
    public final Main INSTANCE = Main.getInstance();
    /**
     * Static, so every instance shares it; only the preview branch assigns it, and each preview
     * opening overwrites the previous value.
     */
    public static InventoryHolder holder;
    /**
     * Covers the deprecated Bukkit calls below: ItemStack constructors that take a short data
     * value, Material.getMaterial(int) and SkullMeta.setOwner(String).
     */
    @SuppressWarnings("deprecation")
    public occupationgui(final Player player) {
    	final File file = new File(Main.getInstance().getDataFolder(), "occupation.yml");
    	final YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		// The player's data file is keyed by the current player name, so a renamed player gets a
		// different file.
		final File name = new File(INSTANCE.getDataFolder() + "/data/", player.getName() + ".yml");
		final YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
		// no confirmed job yet, or a transfer is pending: show a read-only preview of the "open" occupation
		if(filec.getString("Job") == null || filec.getInt("Transfer") == 1) {
			// The title's %occupation% placeholder gets the "open" value plus a fixed preview
			// suffix; a missing "open" key is concatenated as the text "null".
			GuiModel inv = new GuiModel(data.getString("title").replace("%occupation%", filec.getString("open")+"(预览中)"), data.getInt("size"));
			holder = inv.getInventory().getHolder();
          	inv.registerListener(Main.getInstance());
            inv.setCloseRemove(true);
            for(String key : data.getConfigurationSection("items").getKeys(false)) {
        		final String newKey = "items."+key+".";
        		// Material.valueOf throws IllegalArgumentException for a type name that is not an
        		// enum constant, which aborts building the menu; layout items always have an
        		// amount of 1.
        		ItemStack itemStack = new ItemStack(Material.valueOf(data.getString(newKey+"type")), 1, (short)data.getInt(newKey+"data"));
        		ItemMeta itemMeta = itemStack.getItemMeta();
        		itemMeta.setDisplayName(data.getString(newKey+"name").replace("&", "§"));
        		List<String> lore = new ArrayList<>();
        		data.getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§")));
                			itemMeta.setLore(lore);
                			itemStack.setItemMeta(itemMeta);
                      // A non-empty "slots" list places the same item in every listed slot;
                      // otherwise the single "slot" value is used.
                      if(data.getStringList(newKey+"slots").isEmpty()) {
                      	inv.setItem(data.getInt(newKey+"slot"), itemStack);
                      }else {
                      	data.getIntegerList(newKey+"slots").forEach(slot -> {
                      		inv.setItem(slot, itemStack);
                      	});
                      }
        	}
            // The shop items are filled on a later server tick, so they appear after the
            // openInventory call at the end of this branch.
            Bukkit.getScheduler().runTask(INSTANCE, ()->{
    			for(final String key : INSTANCE.getConfig().getConfigurationSection("Shops").getKeys(false)) {
    				final String newKey = "Shops."+key+".";
    				// Each shop's per-player purchase counter "shopLimit<key>" is created from the
    				// config's limit the first time it is missing, and is saved right away.
    				if(filec.getString("shopLimit"+key) == null) {
    					filec.set("shopLimit"+key, INSTANCE.getConfig().getInt(newKey+"limit"));
    					try {
							filec.save(name);
						} catch (IOException ee) {
							ee.printStackTrace();
						}
    				}
    				// Shop items look up their material by numeric id rather than by name.
    				final Material material = Material.getMaterial(INSTANCE.getConfig().getInt(newKey+"id"));
    				final ItemStack itemStack = new ItemStack(material, INSTANCE.getConfig().getInt(newKey+"amount"), (short)Main.getInstance().getConfig().getInt(newKey+"data"));
    				final ItemMeta itemMeta = itemStack.getItemMeta();
    				// Only head items get an owner; "%player%" in the configured owner becomes the
    				// viewer's name.
    				if (itemMeta instanceof SkullMeta) {
    					final SkullMeta skullMeta = (SkullMeta) itemMeta;
    					skullMeta.setOwner(INSTANCE.getConfig().getString(newKey+"owner").replace("%player%", player.getName()));
    				}
    				itemMeta.setDisplayName(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§"));
    				final List<String> lore = new ArrayList<>();
    				// %count% shows the purchases left, %points% the player's balance and
    				// %points_need% the shop's price; for example limit 3, 50 points and price 20
    				// render as 3, 50 and 20.
    				INSTANCE.getConfig().getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§").replace("%count%", filec.getInt("shopLimit"+key)+"").replace("%points%", filec.getInt("points")+"").replace("%points_need%", INSTANCE.getConfig().getInt(newKey+"points")+"")));
					itemMeta.setLore(lore);
					itemStack.setItemMeta(itemMeta);
					inv.setItem(INSTANCE.getConfig().getInt(newKey+"slot"), itemStack);
    			}
    		});
    		// Skill items come from the previewed occupation's "skill" section in the main config.
    		for(String key : INSTANCE.getConfig().getConfigurationSection("Occupation."+filec.getString("open")+".skill").getKeys(false)) {
    			final String newKey = "Occupation."+filec.getString("open")+".skill."+key+".";
    			final ItemStack itemStack = new ItemStack(Material.valueOf(INSTANCE.getConfig().getString(newKey+"type")), INSTANCE.getConfig().getInt(newKey+"amount"), (short)INSTANCE.getConfig().getInt(newKey+"data"));
        		final ItemMeta itemMeta = itemStack.getItemMeta();
        		itemMeta.setDisplayName(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§"));
        		final List<String> lore = new ArrayList<>();
        		// In the preview every skill shows level 1, the base cost and the base chance,
        		// because no level data applies yet.
        		INSTANCE.getConfig().getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§").replace("%1_level%", "1").replace("%2_level%", "1").replace("%3_level%", "1").replace("%4_level%", "1")
        		  .replace("%1_points%", INSTANCE.getConfig().getInt(newKey+"points")+"")
        		  .replace("%2_points%", INSTANCE.getConfig().getInt(newKey+"points")+"")
        		  .replace("%3_points%", INSTANCE.getConfig().getInt(newKey+"points")+"")
        		  .replace("%4_points%", INSTANCE.getConfig().getInt(newKey+"points")+"")
        		  .replace("%1_count%", INSTANCE.getConfig().getDouble(newKey+"chance")+"")
        		  .replace("%2_count%", INSTANCE.getConfig().getDouble(newKey+"chance")+"")
        		  .replace("%3_count%", INSTANCE.getConfig().getDouble(newKey+"chance")+"")
        		  .replace("%4_count%", INSTANCE.getConfig().getDouble(newKey+"chance")+"")));
    				itemMeta.setLore(lore);
    				itemStack.setItemMeta(itemMeta);
    				inv.setItem(INSTANCE.getConfig().getInt(newKey+"slot"), itemStack);
    		    }
            // Every click is cancelled, so items can never be taken out of or put into the menu.
            inv.execute(e -> {
                e.setCancelled(true);
                // Clicks in the player's own inventory area are ignored.
                if(e.getClickedInventory() != e.getInventory()) {
                    return;
                }
                final ItemStack itemStack = e.getCurrentItem();
                // The preview reacts only to a plain left click on a real item.
                if (itemStack == null || itemStack.getType() == Material.AIR || !e.getClick().equals(ClickType.LEFT)) {
                    return;
                }
                try {
                    // Re-reading the file means checks use the latest saved values, not the ones
                    // loaded when the menu was built.
                    filec.load(name);
                } catch (IOException | InvalidConfigurationException ee) {
                    ee.printStackTrace();
                }
                // Items are identified by display name; a click on the item whose name matches the
                // "rt" layout entry clears Transfer and opens gui for the player.
                if(data.getString("items.rt.name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                	filec.set("Transfer", 0);
                	try {
						filec.save(name);
					} catch (IOException ee) {
						ee.printStackTrace();
					}
    				new gui(player);
                }
            });
            // The inventory opens synchronously, before the scheduled shop task runs.
            inv.openInventory(player);
		}else {
    	// The full menu's title shows the confirmed Job instead of the preview text.
    	final GuiModel inv = new GuiModel(data.getString("title").replace("%occupation%", filec.getString("Job")), data.getInt("size"));
      	inv.registerListener(Main.getInstance());
        inv.setCloseRemove(true);
		// This block repeats the preview's shop-item logic: it initialises the missing counters
		// and fills the shop slots on a later tick.
		Bukkit.getScheduler().runTask(INSTANCE, ()->{
			for(final String key : INSTANCE.getConfig().getConfigurationSection("Shops").getKeys(false)) {
				final String newKey = "Shops."+key+".";
				if(filec.getString("shopLimit"+key) == null) {
					filec.set("shopLimit"+key, INSTANCE.getConfig().getInt(newKey+"limit"));
					try {
						filec.save(name);
					} catch (IOException ee) {
						ee.printStackTrace();
					}
				}
				final Material material = Material.getMaterial(INSTANCE.getConfig().getInt(newKey+"id"));
				final ItemStack itemStack = new ItemStack(material, INSTANCE.getConfig().getInt(newKey+"amount"), (short)Main.getInstance().getConfig().getInt(newKey+"data"));
				final ItemMeta itemMeta = itemStack.getItemMeta();
				if (itemMeta instanceof SkullMeta) {
					final SkullMeta skullMeta = (SkullMeta) itemMeta;
					skullMeta.setOwner(INSTANCE.getConfig().getString(newKey+"owner").replace("%player%", player.getName()));
				}
				itemMeta.setDisplayName(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§"));
				final List<String> lore = new ArrayList<>();
				INSTANCE.getConfig().getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§").replace("%count%", filec.getInt("shopLimit"+key)+"").replace("%points%", filec.getInt("points")+"").replace("%points_need%", INSTANCE.getConfig().getInt(newKey+"points")+"")));
				itemMeta.setLore(lore);
				itemStack.setItemMeta(itemMeta);
				inv.setItem(INSTANCE.getConfig().getInt(newKey+"slot"), itemStack);
			}
		});
            for(String key : data.getConfigurationSection("items").getKeys(false)) {
        		final String newKey = "items."+key+".";
        		// The "rt" entry is left out of the full menu, so its click action exists only in
        		// the preview.
        		if(key.equals("rt")) {
        			continue;
        		}
        		final ItemStack itemStack = new ItemStack(Material.valueOf(data.getString(newKey+"type")), 1, (short)data.getInt(newKey+"data"));
        		final ItemMeta itemMeta = itemStack.getItemMeta();
        		itemMeta.setDisplayName(data.getString(newKey+"name").replace("&", "§"));
        		final List<String> lore = new ArrayList<>();
        		data.getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§")));
                			itemMeta.setLore(lore);
                			itemStack.setItemMeta(itemMeta);
                      if(data.getStringList(newKey+"slots").isEmpty()) {
                      	inv.setItem(data.getInt(newKey+"slot"), itemStack);
                      }else {
                      	data.getIntegerList(newKey+"slots").forEach(slot -> {
                      		inv.setItem(slot, itemStack);
                      	});
                      }
        	}
		for(final String key : INSTANCE.getConfig().getConfigurationSection("Occupation."+filec.getString("Job")+".skill").getKeys(false)) {
			// A missing "<key>Level" entry reads as 0.
			final int level = filec.getInt(key + "Level");
			final String newKey = "Occupation."+filec.getString("Job")+".skill."+key+".";
			final ItemStack itemStack = new ItemStack(Material.valueOf(INSTANCE.getConfig().getString(newKey+"type")), INSTANCE.getConfig().getInt(newKey+"amount"), (short)INSTANCE.getConfig().getInt(newKey+"data"));
    		final ItemMeta itemMeta = itemStack.getItemMeta();
    		itemMeta.setDisplayName(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§"));
    		final List<String> lore = new ArrayList<>();
    		// The %N_level% and %N_count% placeholders always read the fixed keys
    		// "1skillLevel".."4skillLevel" and "1skill".."4skill", whatever skill is being drawn,
    		// while every %N_points% uses this skill's own cost: points + (level-1)*up, e.g.
    		// points 10, up 5, level 3 gives 20.
    		INSTANCE.getConfig().getStringList(newKey+"lore").forEach(l -> lore.add(l.replace("&", "§").replace("%1_level%", filec.getInt("1skillLevel")+"").replace("%2_level%", filec.getInt("2skillLevel")+"").replace("%3_level%", filec.getInt("3skillLevel")+"").replace("%4_level%", filec.getInt("4skillLevel")+"")
    		  .replace("%1_points%", INSTANCE.getConfig().getInt(newKey+"points")+(level-1)*INSTANCE.getConfig().getInt(newKey+"up")+"")
    		  .replace("%2_points%", INSTANCE.getConfig().getInt(newKey+"points")+(level-1)*INSTANCE.getConfig().getInt(newKey+"up")+"")
    		  .replace("%3_points%", INSTANCE.getConfig().getInt(newKey+"points")+(level-1)*INSTANCE.getConfig().getInt(newKey+"up")+"")
    		  .replace("%4_points%", INSTANCE.getConfig().getInt(newKey+"points")+(level-1)*INSTANCE.getConfig().getInt(newKey+"up")+"")
    		  .replace("%1_count%", filec.getDouble("1skill")+"")
    		  .replace("%2_count%", filec.getDouble("2skill")+"")
    		  .replace("%3_count%", filec.getDouble("3skill")+"")
    		  .replace("%4_count%", filec.getDouble("4skill")+"")));
				itemMeta.setLore(lore);
				itemStack.setItemMeta(itemMeta);
				inv.setItem(INSTANCE.getConfig().getInt(newKey+"slot"), itemStack);
		    }
            // Both click types run in the same handler, but each branch acts only on the click
            // type it checks.
            inv.execute(e -> {
                e.setCancelled(true);
                if(e.getClickedInventory() != e.getInventory()) {
                    return;
                }
                final ItemStack itemStack = e.getCurrentItem();
                // Unlike the preview, any click type gets past this check.
                if (itemStack == null || itemStack.getType() == Material.AIR) {
                    return;
                }
                try {
                    filec.load(name);
                } catch (IOException | InvalidConfigurationException ee) {
                    ee.printStackTrace();
                }
                // Shift-left buys from the shop: every shop whose converted name equals the
                // clicked item's display name is processed.
                if(e.getClick().equals(ClickType.SHIFT_LEFT)) {
                	for(final String key : INSTANCE.getConfig().getConfigurationSection("Shops").getKeys(false)) {
                		final String newKey = "Shops."+key+".";
                		if(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                			final int need_points = INSTANCE.getConfig().getInt(newKey+"points");
                			final int have_points = filec.getInt("points");
                			final int limit = filec.getInt("shopLimit"+key);
                			// With enough points but no purchases left, only the ShopLimit message
                			// is sent and nothing changes.
                			if(have_points >= need_points) {
                				if(limit > 0) {
                    				// A successful purchase lowers the counter by one and deducts
                    				// the price before the reward commands run.
                    				filec.set("shopLimit"+key, filec.getInt("shopLimit"+key) - 1);
            						filec.set("points", have_points - need_points);
            						player.sendMessage(INSTANCE.getConfig().getString("Messages.buySuccess").replace("&", "§"));
            						// Commands run as the console, with %player% replaced by the
            						// buyer's name.
            						for(final String command : INSTANCE.getConfig().getStringList(newKey+"commands")) {
            							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()).replace("&", "§"));
            						}
            						player.closeInventory();
                				}else {
                					player.sendMessage(INSTANCE.getConfig().getString("Messages.ShopLimit").replace("&", "§"));
                				}
                				// The file is saved whenever the player had enough points, whether
                				// or not the purchase went through; a noPoints result saves
                				// nothing.
                				try {
									filec.save(name);
								} catch (IOException ee) {
									ee.printStackTrace();
								}
                			}else {
                				player.sendMessage(INSTANCE.getConfig().getString("Messages.noPoints").replace("&", "§"));
                			}
                		}
                	}
                }
                // A left click upgrades the matching skill of the current Job.
                if(e.getClick().equals(ClickType.LEFT)) {
                	for(String key : INSTANCE.getConfig().getConfigurationSection("Occupation."+filec.getString("Job")+".skill").getKeys(false)) {
                		final String newKey = "Occupation."+filec.getString("Job")+".skill."+key+".";
                		if(INSTANCE.getConfig().getString(newKey+"name").replace("&", "§").equals(itemStack.getItemMeta().getDisplayName())) {
                			// E.g. points 10, up 5 and a stored level of 2 cost 15; a missing
                			// level (0) costs 10 - 5 = 5.
                			final int level = filec.getInt(key + "Level");
                			// each level costs "up" more than the previous one
                			final int need_points = INSTANCE.getConfig().getInt(newKey+"points") + (level - 1) * INSTANCE.getConfig().getInt(newKey+"up");
                			final int have_points = filec.getInt("points");
                			if(have_points >= need_points) {
                				// The upgrade needs both enough points and a current level
                				// strictly below "max", so the highest level reachable is max.
                				if(level < INSTANCE.getConfig().getInt(newKey+"max")) {
                					filec.set("points", have_points - need_points);
                					filec.set(key + "Level", level + 1);
                					// The skill's own value under its key grows by "add" at each
                					// level, alongside the level counter.
                					filec.set(key, filec.getDouble(key)+INSTANCE.getConfig().getDouble(newKey+"add"));
                					try {
										filec.save(name);
									} catch (IOException ee) {
										ee.printStackTrace();
									}
                					player.closeInventory();
                					// The message gets the skill's raw configured name and the new
                					// level, and & codes are converted after the substitution.
                					player.sendMessage(INSTANCE.getConfig().getString("Messages.upSuccess").replace("%skill%", INSTANCE.getConfig().getString(newKey+"name")).replace("%level%", level + 1 + "").replace("&", "§"));
                				}else {
                					player.sendMessage(INSTANCE.getConfig().getString("Messages.max").replace("&", "§"));
                				}
                			}else {
                				player.sendMessage(INSTANCE.getConfig().getString("Messages.noPoints").replace("&", "§"));
                			}
                		}
                	}
                }
            });
            // Opens the full menu; its shop slots are filled by the task scheduled above.
            inv.openInventory(player);
		}
	}
}

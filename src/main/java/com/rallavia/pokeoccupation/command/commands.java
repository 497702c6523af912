/*
 * Dispatches the plugin's subcommands by their first argument and keeps all per-player state in
 * YAML files named after the player, inside the data subfolder of the plugin's data folder. Most
 * branches follow the same order: check the argument count, then a permission, then build the
 * target's file path. They then check that path with isInDataFolder, create the file if absent,
 * load it, change keys and save it back. Messages, usage lines and occupation definitions come
 * from the plugin config, with ampersand codes converted to section-sign formatting codes before
 * sending. playerOrSender sends a reply about a target to that player when online and otherwise
 * back to the sender.
 */
package com.rallavia.pokeoccupation.command;

import com.rallavia.pokeoccupation.Main;
import com.rallavia.pokeoccupation.gui.accept;
import com.rallavia.pokeoccupation.gui.gui;
import com.rallavia.pokeoccupation.gui.occupationgui;
import com.rallavia.pokeoccupation.gui.team;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Each command reads the data files it needs from disk with loadConfiguration and saves any it
 * changes before replying, so this class caches no player data between calls.
 */
public class commands implements CommandExecutor
{
    /**
     * Captured once when this executor is constructed; every branch calls getConfig or
     * getDataFolder on it, so Main.getInstance() must already return the plugin at that moment.
     */
    public final Main INSTANCE = Main.getInstance();
    /**
     * Written only by the reload branch, which assigns it four times in a row, so afterward it
     * holds only the contents loaded from team.yml.
     */
    public FileConfiguration guiData;

    /**
     * Every return in this method yields false, including after successful work; under Bukkit's
     * executor contract a false result also makes the server show the usage text registered for
     * the command, if one exists.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
    {
        // With no arguments, prints the help lines stored under Commands in the config, one per
        // subcommand, with TransferTo and Transfer covering rt. Each key must exist, because
        // getString returns null for an absent path and replace is called on the result directly.
        if (args.length == 0)
        {
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.reload").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.look").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.open").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.choose").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.TransferTo").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.Transfer").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.give").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.take").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.create").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.team").replace("&", "§"));
            sender.sendMessage(INSTANCE.getConfig().getString("Commands.invite").replace("&", "§"));
        } else
        {
            // The string switch matches subcommand names exactly and case-sensitively; an unknown
            // first argument matches no case, so nothing is sent and control falls through to the
            // final return.
            switch (args[0])
            {
                case "create":
                    // create needs exactly one argument after the subcommand, the team name, which
                    // is stored verbatim; Bukkit splits arguments on spaces, so a name with spaces
                    // gives the wrong count.
                    if (args.length == 2)
                    {
                        // Permission is checked only after the argument count, so a wrongly formed
                        // command shows the format error even to a sender without the permission;
                        // the other branches use the same order.
                        if (sender.hasPermission("po.create"))
                        {
                            // Only a player can create a team, because the data file is chosen
                            // from the sender's own account name; console senders get the
                            // not-a-player reply.
                            if (sender instanceof Player)
                            {//data文件夹准备
                                File name = new File(INSTANCE.getDataFolder() + "/data/", sender.getName() + ".yml");
                                // createNewFile makes an empty file only when none exists; an
                                // IOException is printed and execution still continues to the load
                                // below.
                                if (!name.exists())
                                {
                                    try
                                    {
                                        name.createNewFile();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                                // A player counts as already in a team when team_name is present
                                // and differs from the marker 无 that the team and rt branches
                                // write. Both an absent key and 无 allow creation. Example: a file
                                // first set up by the team branch holds team_name 无, so create
                                // proceeds and overwrites it.
                                if (filec.getString("team_name") != null && !filec.getString("team_name").equals("无"))
                                {
                                    sender.sendMessage("&b&l[职业系统] &a➠ &f你已含有队伍".replace("&", "§"));
                                    return false;
                                }
                                // Creation makes the sender the captain and fills all five member
                                // slots with the placeholder 暂无成员, the same value the rt branch
                                // writes back when it removes a member.
                                filec.set("team_name", args[1]);
                                filec.set("team_captain", sender.getName());
                                filec.set("team_member1", "暂无成员");
                                filec.set("team_member2", "暂无成员");
                                filec.set("team_member3", "暂无成员");
                                filec.set("team_member4", "暂无成员");
                                filec.set("team_member5", "暂无成员");
                                // Both team score counters start at zero; no other branch in this
                                // class reads or changes them.
                                filec.set("team_points", 0);
                                filec.set("team_day_points", 0);
                                try
                                {
                                    // A failed save is only printed; the success reply below is
                                    // still sent, so the reply alone does not prove the file was
                                    // written.
                                    filec.save(name);
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                                sender.sendMessage(("&b&l[职业系统] &a➠ &f队伍" + args[1] + "&f创建成功!").replace("&", "§"));
                            } else
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你不是个玩家".replace("&", "§"));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        // A wrong argument count prints a fixed format error followed by this
                        // subcommand's configured usage line, the pattern every branch repeats.
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.create").replace("&", "§"));
                    }
                    break;
                case "invite":
                    // invite expects the target player's name in args[1] and an occupation key in
                    // args[2].
                    if (args.length == 3)
                    {
                        if (sender.hasPermission("po.invite"))
                        {
                            if (sender instanceof Player)
                            {
                                // Bukkit.getPlayer only finds online players, so this rejects
                                // offline targets; the same lookup is repeated when accept is
                                // constructed below.
                                if (Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline())
                                {
                                    String job = args[2];
                                    // Gathers the top-level keys of the Occupation config section
                                    // as the valid occupation names; the section must exist, since
                                    // getKeys is called on it directly.
                                    List<String> list = new ArrayList<>();
                                    for (String key : INSTANCE.getConfig().getConfigurationSection("Occupation").getKeys(false))
                                    {
                                        list.add(key);
                                    }
                                    // Matching is exact and case-sensitive through List.contains,
                                    // so the typed occupation must equal a config key character
                                    // for character.
                                    if (list.contains(job))
                                    {
                                        File invitee = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                                        // The invitee path is built from typed text, so it is
                                        // checked against the data folder before any file is
                                        // created; a name that resolves elsewhere gets the format
                                        // error and nothing is written.
                                        if (!isInDataFolder(invitee))
                                        {
                                            sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                            return false;
                                        }
                                        if (!invitee.exists())
                                        {
                                            try
                                            {
                                                invitee.createNewFile();
                                            } catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                        // If the invitee's file was just created empty, Job reads
                                        // as null here and the no-occupation reply follows.
                                        YamlConfiguration filec = YamlConfiguration.loadConfiguration(invitee);
                                        // The sender's own file is only read, never created; when
                                        // it does not exist the loaded configuration is empty,
                                        // team_name is null, and the sender receives the no-team
                                        // reply.
                                        File name = new File(INSTANCE.getDataFolder() + "/data/", sender.getName() + ".yml");
                                        YamlConfiguration NameFilec = YamlConfiguration.loadConfiguration(name);
                                        // The checks run in a fixed order: the invitee must have a
                                        // Job, that Job must equal the requested occupation, and
                                        // the sender must have a team. Each failure sends its own
                                        // reply and stops there.
                                        if (filec.getString("Job") != null)
                                        {
                                            if (filec.getString("Job").equals(job))
                                            {
                                                if (NameFilec.getString("team_name") != null && !NameFilec.getString("team_name").equals("无"))
                                                {
                                                    // Records the inviter in the invitee's own file;
                                                    // inviterJob is copied from the invitee's Job, which
                                                    // at this point equals args[2].
                                                    filec.set("inviter", sender.getName());
                                                    filec.set("inviterJob", filec.getString("Job"));
                                                    try
                                                    {
                                                        filec.save(invitee);
                                                    } catch (IOException ee)
                                                    {
                                                        ee.printStackTrace();
                                                    }
                                                    // accept is constructed with the online invitee only
                                                    // after the save, so the inviter fields are already
                                                    // on disk when it is built.
                                                    new accept(Bukkit.getPlayer(args[1]));
                                                } else
                                                {
                                                    sender.sendMessage("&b&l[职业系统] &a➠ &f你并没队伍".replace("&", "§"));
                                                }
                                            } else
                                            {
                                                // The %occupation% placeholder is replaced with the
                                                // requested occupation before the color codes are
                                                // converted.
                                                sender.sendMessage(INSTANCE.getConfig().getString("Team.incorrectOccupation").replace("%occupation%", job).replace("&", "§"));
                                            }
                                        } else
                                        {
                                            sender.sendMessage("&b&l[职业系统] &a➠ &f对方没有职业！".replace("&", "§"));
                                        }
                                    } else
                                    {
                                        sender.sendMessage(INSTANCE.getConfig().getString("Messages.noOccupation").replace("&", "§"));
                                    }
                                } else
                                {
                                    sender.sendMessage("&b&l[职业系统] &a➠ &f对方不在线!".replace("&", "§"));
                                }
                            } else
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你不是个玩家".replace("&", "§"));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.invite").replace("&", "§"));
                    }
                    break;
                case "team":
                    // team takes one player name and checks no sender type, so a console sender
                    // with the permission can also act on any online player.
                    if (args.length == 2)
                    {
                        if (sender.hasPermission("po.team"))
                        {
                            //data文件夹准备
                            File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                            // The path check comes first, so a name that resolves outside the data
                            // folder is rejected before the online check or any file creation.
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            // The online check comes before file creation, so no file is made for
                            // names that are not online.
                            if (Bukkit.getPlayer(args[1]) == null)
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f对方不在线!".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // A file without team_captain is set up as a one-person entry: team
                            // name 无, the player as its own captain, empty member slots and zero
                            // scores. A file that already names a captain is left untouched.
                            if (filec.getString("team_captain") == null)
                            {
                                filec.set("team_name", "无");
                                filec.set("team_captain", args[1]);
                                filec.set("team_member1", "暂无成员");
                                filec.set("team_member2", "暂无成员");
                                filec.set("team_member3", "暂无成员");
                                filec.set("team_member4", "暂无成员");
                                filec.set("team_member5", "暂无成员");
                                filec.set("team_points", 0);
                                filec.set("team_day_points", 0);
                                try
                                {
                                    filec.save(name);
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // team is constructed with the online target only after its file is
                            // sure to hold the team keys.
                            new team(Bukkit.getPlayer(args[1]));
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.team").replace("&", "§"));
                    }
                    break;
                case "reload":
                    // reload checks no argument count, so any extra arguments are ignored.
                    if (sender.hasPermission("po.reload"))
                    {
                        // reloadConfig re-reads config.yml, so messages, occupations and
                        // Settings.TransferLimit used by later commands reflect the new file.
                        INSTANCE.reloadConfig();
                        File guiFile = new File(INSTANCE.getDataFolder(), "gui.yml");
                        File teamFile = new File(INSTANCE.getDataFolder(), "team.yml");
                        File acceptFile = new File(INSTANCE.getDataFolder(), "accept.yml");
                        File occupationGuiFile = new File(INSTANCE.getDataFolder(), "occupationgui.yml");
                        guiData = YamlConfiguration.loadConfiguration(acceptFile);
                        guiData = YamlConfiguration.loadConfiguration(occupationGuiFile);
                        guiData = YamlConfiguration.loadConfiguration(guiFile);
                        guiData = YamlConfiguration.loadConfiguration(teamFile);
                        // This reply is read after reloadConfig, so its text comes from the
                        // freshly loaded config.
                        sender.sendMessage(INSTANCE.getConfig().getString("Messages.reload").replace("&", "§"));
                    } else
                    {
                        sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                    }
                    break;
                case "look":
                    // look takes one player name and reports that player's stored points.
                    if (args.length == 2)
                    {
                        if (sender.hasPermission("po.look"))
                        {
                            File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            // A lookup creates an empty file for any valid name that lacks one,
                            // and getInt then reports 0 for the absent points key.
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // From the console the reply goes to the named player when online, or
                            // back to the console otherwise; a player sender always receives it
                            // directly.
                            if (!(sender instanceof Player))
                            {
                                // The number is appended after replace, so only the fixed text
                                // goes through the color-code conversion.
                                playerOrSender(args[1], sender).sendMessage(("&b&l[职业系统] &a➠ &f当前玩家" + args[1] + "所有点数为:&e").replace("&", "§") + filec.getInt("points"));
                            } else
                            {
                                sender.sendMessage(("&b&l[职业系统] &a➠ &f当前玩家" + args[1] + "所有点数为:&e").replace("&", "§") + filec.getInt("points"));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.look").replace("&", "§"));
                    }
                    break;
                case "open":
                    // open takes one player name and shows one of two menus to that player.
                    if (args.length == 2)
                    {
                        if (sender.hasPermission("po.open"))
                        {
                            File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            // The target must be online, because gui and occupationgui are
                            // constructed with the Player found here.
                            if (Bukkit.getPlayer(args[1]) == null)
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f对方不在线!".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // The choice rests only on whether the Job key exists: without one the
                            // player gets gui, with one occupationgui.
                            if (filec.getString("Job") == null)
                            {
                                new gui(Bukkit.getPlayer(args[1]));
                            } else
                            {
                                new occupationgui(Bukkit.getPlayer(args[1]));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.open").replace("&", "§"));
                    }
                    break;
                case "choose":
                    // choose takes a player name in args[1] and an occupation key in args[2].
                    if (args.length == 3)
                    {
                        if (sender.hasPermission("po.choose"))
                        {
                            // The occupation is validated before any file is touched, so an
                            // unknown occupation creates nothing.
                            List<String> list = new ArrayList<>();
                            for (String key : INSTANCE.getConfig().getConfigurationSection("Occupation").getKeys(false))
                            {
                                list.add(key);
                            }
                            if (list.contains(args[2]))
                            {
                                // choose has no online check, so it can also set up the file of an
                                // offline name.
                                File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                                if (!isInDataFolder(name))
                                {
                                    sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                    return false;
                                }
                                if (!name.exists())
                                {
                                    try
                                    {
                                        name.createNewFile();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                                // A Job is assigned only when none exists; otherwise nothing
                                // changes and Messages.already is sent, so switching occupation
                                // goes through the rt branch instead.
                                if (filec.getString("Job") == null)
                                {
                                    filec.set("Job", args[2]);
                                    // Each of the four skills copies a chance as a double and a
                                    // points value as an int from Occupation.<job>.skill.<n>skill,
                                    // and an absent path reads as 0.0 or 0. Example: choose p1
                                    // miner stores Occupation.miner.skill.1skill.chance under the
                                    // key 1skill in p1.yml.
                                    filec.set("1skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.1skill.chance"));
                                    filec.set("2skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.2skill.chance"));
                                    filec.set("3skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.3skill.chance"));
                                    filec.set("4skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.4skill.chance"));
                                    filec.set("1skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.1skill.points"));
                                    filec.set("2skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.2skill.points"));
                                    filec.set("3skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.3skill.points"));
                                    filec.set("4skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.4skill.points"));
                                    // All skill levels start at 1 and points at 0, replacing any
                                    // points the file held before.
                                    filec.set("1skillLevel", 1);
                                    filec.set("2skillLevel", 1);
                                    filec.set("3skillLevel", 1);
                                    filec.set("4skillLevel", 1);
                                    filec.set("points", 0);
                                    try
                                    {
                                        filec.save(name);
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // The result goes to the target when online, otherwise back to
                                    // the sender; this reply is sent even if the save failed.
                                    playerOrSender(args[1], sender).sendMessage(INSTANCE.getConfig().getString("Messages.success").replace("&", "§"));
                                } else
                                {
                                    playerOrSender(args[1], sender).sendMessage(INSTANCE.getConfig().getString("Messages.already").replace("&", "§"));
                                }
                            } else
                            {
                                sender.sendMessage(INSTANCE.getConfig().getString("Messages.noOccupation").replace("&", "§"));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.choose").replace("&", "§"));
                    }
                    break;
                case "rt":
                    // rt accepts two or three arguments: with a name only it marks the player for
                    // transfer and builds gui, and with a name plus an occupation it changes the
                    // occupation. Any other count prints both transfer usage lines and stops.
                    if (args.length > 3 || args.length < 2)
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.TransferTo").replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.Transfer").replace("&", "§"));
                        return false;
                    }
                    if (args.length == 2)
                    {
                        // This mode uses the po.rt.open permission and requires the target online,
                        // since gui is constructed with that Player.
                        if (sender.hasPermission("po.rt.open"))
                        {
                            File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            if (Bukkit.getPlayer(args[1]) == null)
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f对方不在线!".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // Transfer is stored as 1 before gui is constructed, so the flag is on
                            // disk when it is built; the change mode resets it to 0.
                            filec.set("Transfer", 1);
                            try
                            {
                                filec.save(name);
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            new gui(Bukkit.getPlayer(args[1]));
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else if (args.length == 3)
                    {
                        // Changing occupation needs po.rt.change and does not require the target
                        // to be online.
                        if (sender.hasPermission("po.rt.change"))
                        {
                            File name = new File(INSTANCE.getDataFolder() + "/data/", args[1] + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            List<String> list = new ArrayList<>();
                            for (String key : INSTANCE.getConfig().getConfigurationSection("Occupation").getKeys(false))
                            {
                                list.add(key);
                            }
                            // An unknown occupation sends noOccupation and writes nothing, though
                            // the file created above stays in place.
                            if (list.contains(args[2]))
                            {
                                // With Settings.TransferLimit true, a change is allowed only while
                                // the player's TransferLimit reads 0, and the change itself stores
                                // 1, so each player gets one change. Example: the first rt p1 mage
                                // finds TransferLimit absent, reads 0, proceeds and stores 1; a
                                // second rt p1 mage reads 1 and sends Messages.TransferLimit.
                                if (INSTANCE.getConfig().getBoolean("Settings.TransferLimit"))
                                {//有次数限制
                                    // The file named after this player's team_captain is loaded
                                    // here, but it is only changed and saved in the branch where
                                    // the captain is another player.
                                    File data = new File(INSTANCE.getDataFolder() + "/data/", filec.getString("team_captain") + ".yml");
                                    YamlConfiguration dataFilec = YamlConfiguration.loadConfiguration(data);
                                    if (filec.getInt("TransferLimit") == 0)
                                    {
                                        // When the captain is another player, this player is a
                                        // member of that captain's team: the matching slot in the
                                        // captain's file is reset to 暂无成员 and saved, and this
                                        // player's own file goes back to no team with itself as
                                        // captain.
                                        if (filec.getString("team_captain") != null && !filec.getString("team_captain").equals(args[1]))
                                        {
                                            List<String> list1 = new ArrayList<>();
                                            list1.add(dataFilec.getString("team_member1"));
                                            list1.add(dataFilec.getString("team_member2"));
                                            list1.add(dataFilec.getString("team_member3"));
                                            list1.add(dataFilec.getString("team_member4"));
                                            list1.add(dataFilec.getString("team_member5"));
                                            // The five member slots are checked first; then the
                                            // captain file's keys are scanned in order, and only
                                            // the first key whose string value equals the player's
                                            // name is cleared before the break.
                                            if (list1.contains(args[1]))
                                            {
                                                for (String key : dataFilec.getConfigurationSection("").getKeys(false))
                                                {
                                                    if (dataFilec.getString(key).equals(args[1]))
                                                    {
                                                        dataFilec.set(key, "暂无成员");
                                                        break;
                                                    }
                                                }
                                            }
                                            // The captain's file is saved even when no slot held
                                            // the name, in which case its content is written back
                                            // unchanged.
                                            try
                                            {
                                                dataFilec.save(data);
                                            } catch (IOException ee)
                                            {
                                                ee.printStackTrace();
                                            }
                                            // These two values match the defaults the team branch
                                            // writes for a player without a team.
                                            filec.set("team_name", "无");
                                            filec.set("team_captain", args[1]);
                                        } else if (Objects.equals(filec.getString("team_name"), "无"))
                                        {
                                            // Reached when team_captain is null or names this
                                            // player and team_name is 无; Objects.equals also copes
                                            // with a null team_name, which then falls to the last
                                            // branch.
                                            filec.set("team_captain", args[1]);
                                        } else
                                        {
                                            // Otherwise the player leads a named team, or has no
                                            // captain key with team_name not 无; the player's own
                                            // name is cleared from its member slots if listed
                                            // there, while team_name and the other members stay.
                                            List<String> list1 = new ArrayList<>();
                                            list1.add(filec.getString("team_member1"));
                                            list1.add(filec.getString("team_member2"));
                                            list1.add(filec.getString("team_member3"));
                                            list1.add(filec.getString("team_member4"));
                                            list1.add(filec.getString("team_member5"));
                                            if (list1.contains(args[1]))
                                            {
                                                for (String key : filec.getConfigurationSection("").getKeys(false))
                                                {
                                                    if (filec.getString(key).equals(args[1]))
                                                    {
                                                        filec.set(key, "暂无成员");
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // After the team handling, the occupation keys are rebuilt
                                        // exactly as in choose, so skill levels return to 1 and
                                        // points to 0.
                                        filec.set("Job", args[2]);
                                        filec.set("1skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.1skill.chance"));
                                        filec.set("2skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.2skill.chance"));
                                        filec.set("3skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.3skill.chance"));
                                        filec.set("4skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.4skill.chance"));
                                        filec.set("1skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.1skill.points"));
                                        filec.set("2skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.2skill.points"));
                                        filec.set("3skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.3skill.points"));
                                        filec.set("4skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.4skill.points"));
                                        filec.set("1skillLevel", 1);
                                        filec.set("2skillLevel", 1);
                                        filec.set("3skillLevel", 1);
                                        filec.set("4skillLevel", 1);
                                        filec.set("points", 0);
                                        // Transfer is cleared, undoing the flag the two-argument
                                        // mode set, and TransferLimit is set to 1 to use up the
                                        // single allowed change.
                                        filec.set("Transfer", 0);
                                        filec.set("TransferLimit", 1);
                                        try
                                        {
                                            filec.save(name);
                                        } catch (IOException ee)
                                        {
                                            ee.printStackTrace();
                                        }
                                        // The reply goes to the target when online, otherwise back
                                        // to the sender, and is sent even if the save failed.
                                        playerOrSender(args[1], sender).sendMessage(INSTANCE.getConfig().getString("Messages.Transfer").replace("&", "§"));
                                    } else
                                    {
                                        playerOrSender(args[1], sender).sendMessage(INSTANCE.getConfig().getString("Messages.TransferLimit").replace("&", "§"));
                                    }
                                } else
                                {//没有次数限制
                                    // Without the limit setting, the team keys are left alone and
                                    // the occupation is rebuilt directly; TransferLimit is still
                                    // stored as 1, so if the setting is switched on later this
                                    // player already counts as having changed.
                                    filec.set("Job", args[2]);
                                    filec.set("1skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.1skill.chance"));
                                    filec.set("2skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.2skill.chance"));
                                    filec.set("3skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.3skill.chance"));
                                    filec.set("4skill", INSTANCE.getConfig().getDouble("Occupation." + args[2] + ".skill.4skill.chance"));
                                    filec.set("1skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.1skill.points"));
                                    filec.set("2skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.2skill.points"));
                                    filec.set("3skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.3skill.points"));
                                    filec.set("4skillPoints", INSTANCE.getConfig().getInt("Occupation." + args[2] + ".skill.4skill.points"));
                                    filec.set("1skillLevel", 1);
                                    filec.set("2skillLevel", 1);
                                    filec.set("3skillLevel", 1);
                                    filec.set("4skillLevel", 1);
                                    filec.set("points", 0);
                                    filec.set("Transfer", 0);
                                    filec.set("TransferLimit", 1);
                                    try
                                    {
                                        filec.save(name);
                                    } catch (IOException ee)
                                    {
                                        ee.printStackTrace();
                                    }
                                    playerOrSender(args[1], sender).sendMessage(INSTANCE.getConfig().getString("Messages.Transfer").replace("&", "§"));
                                }
                            } else
                            {
                                sender.sendMessage(INSTANCE.getConfig().getString("Messages.noOccupation").replace("&", "§"));
                            }
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    }
                    break;
                case "give":
                    // give takes a player name and a whole-number amount.
                    if (args.length == 3)
                    {
                        if (sender.hasPermission("po.give"))
                        {
                            int add;
                            try
                            {
                                // The amount must parse as a Java int; anything else, including a
                                // value outside the int range, prints the format error and usage
                                // line.
                                add = Integer.parseInt(args[2]);
                            } catch (NumberFormatException e)
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                sender.sendMessage(INSTANCE.getConfig().getString("Commands.give").replace("&", "§"));
                                return false;
                            }
                            Player player = Bukkit.getPlayer(args[1]);
                            // When the name matches an online player, the file uses that player's
                            // exact name, so a partial or differently cased name still reaches the
                            // same file; an offline name is used as typed. Example: give ab 5 with
                            // player Abc online writes Abc.yml.
                            File name = new File(INSTANCE.getDataFolder() + "/data/", (player == null ? args[1] : player.getName()) + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // Adds to the current total, with an absent points key read as 0.
                            // Example: stored points 10 and give p1 5 stores 15.
                            filec.set("points", filec.getInt("points") + add);
                            try
                            {
                                filec.save(name);
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            // The reported total is read back from the in-memory configuration, so
                            // it shows the new value even if the save failed.
                            sender.sendMessage(("&b&l[职业系统] &a➠ &f点数给予成功，当前玩家所有点数为:&e").replace("&", "§") + filec.getInt("points"));
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.give").replace("&", "§"));
                    }
                    break;
                case "take":
                    // take mirrors give in arguments, permission and file resolution, but lowers
                    // the total.
                    if (args.length == 3)
                    {
                        if (sender.hasPermission("po.take"))
                        {
                            int take;
                            try
                            {
                                take = Integer.parseInt(args[2]);
                            } catch (NumberFormatException e)
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                sender.sendMessage(INSTANCE.getConfig().getString("Commands.take").replace("&", "§"));
                                return false;
                            }
                            // Resolves the data file the same way as give, by the online player's
                            // exact name when found.
                            Player player = Bukkit.getPlayer(args[1]);
                            File name = new File(INSTANCE.getDataFolder() + "/data/", (player == null ? args[1] : player.getName()) + ".yml");
                            if (!isInDataFolder(name))
                            {
                                sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                                return false;
                            }
                            if (!name.exists())
                            {
                                try
                                {
                                    name.createNewFile();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            YamlConfiguration filec = YamlConfiguration.loadConfiguration(name);
                            // Only a stored value strictly greater than the amount is reduced;
                            // otherwise the total becomes 0. Example: points 10 and take 3 stores
                            // 7, while take 10 or take 15 stores 0.
                            if (filec.getInt("points") > take)
                            {
                                filec.set("points", filec.getInt("points") - take);
                            } else
                            {
                                filec.set("points", 0);
                            }
                            try
                            {
                                filec.save(name);
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            // As in give, the reported total comes from memory after the change.
                            sender.sendMessage(("&b&l[职业系统] &a➠ &f点数扣除成功，当前玩家所有点数为:&e").replace("&", "§") + filec.getInt("points"));
                        } else
                        {
                            sender.sendMessage(INSTANCE.getConfig().getString("Messages.noPermission").replace("&", "§"));
                        }
                    } else
                    {
                        sender.sendMessage("&b&l[职业系统] &a➠ &f你输入的格式错误".replace("&", "§"));
                        sender.sendMessage(INSTANCE.getConfig().getString("Commands.take").replace("&", "§"));
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Looks the name up among online players through Bukkit and returns that player when found,
     * otherwise the given sender, so a reply about a target reaches the target when possible and
     * still reaches someone when it is offline.
     */
    private CommandSender playerOrSender(String name, CommandSender sender)
    {
        Player player = Bukkit.getPlayer(name);
        return player != null ? player : sender;
    }

    /**
     * Returns true only when the file's canonical path lies inside the canonical data folder;
     * every branch that builds a path from a typed name calls it before creating or reading the
     * file. Example: the name ../config gives data/../config.yml, which resolves to config.yml in
     * the plugin folder and fails.
     */
    private boolean isInDataFolder(File file)
    {
        try
        {
            // getCanonicalFile resolves dot segments and symbolic links, so both sides are
            // compared in the same resolved form.
            File base = new File(INSTANCE.getDataFolder() + "/data/").getCanonicalFile();
            // Path.startsWith compares whole name elements rather than characters, so a sibling
            // folder such as data2 does not count as inside data.
            return file.getCanonicalFile().toPath().startsWith(base.toPath());
        } catch (IOException e)
        {
            // If either path cannot be resolved, the file is treated as outside and the caller
            // sends the format error.
            return false;
        }
    }


}

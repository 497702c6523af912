/*
 * Drives the /poo command through players and the console, then checks the answers and each
 * player's YAML file under data/. Every class first calls Fixture.behindLicence, because until
 * then the command has no executor. Players come from Fixture.player, which grants every po.*
 * permission, or from Fixture.worker, which also has the console choose an occupation. Each test
 * uses its own player names, so files written by one test do not disturb another. Expected answers
 * are config.yml texts with & turned into §, read through Fixture.text.
 */
package com.rallavia.pokeoccupation;

import static com.rallavia.pokeoccupation.Fixture.console;
import static com.rallavia.pokeoccupation.Fixture.consoleMessages;
import static com.rallavia.pokeoccupation.Fixture.data;
import static com.rallavia.pokeoccupation.Fixture.last;
import static com.rallavia.pokeoccupation.Fixture.player;
import static com.rallavia.pokeoccupation.Fixture.set;
import static com.rallavia.pokeoccupation.Fixture.text;
import static com.rallavia.pokeoccupation.Fixture.worker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {

    /**
     * Fixture.behindLicence acts only on its first call across all classes, so every class can
     * safely ask for it.
     */
    @BeforeAll
    static void behindTheLicence() { Fixture.behindLicence(); }

    @Test
    void pooAloneListsTheCommands() {
        Player player = player("Cmd0");
        player.performCommand("poo");
        // With no arguments the command answers with eleven lines, one per subcommand. Index 0
        // must be Commands.reload and index 10 Commands.invite, so adding or reordering help lines
        // breaks this check.
        assertEquals(11, player.messages.size());
        assertEquals(text("Commands.reload"), player.messages.get(0));
        assertEquals(text("Commands.invite"), player.messages.get(10));
    }

    @Test
    void createFoundsATeamOnceAndOnlyForAPlayer() {
        Player player = player("Cmd1");
        // Creating a team writes team_name and makes the creator his own captain. Empty member
        // slots hold the text 暂无成员, checked here for slot 5.
        player.performCommand("poo create 火箭队");
        YamlConfiguration data = data("Cmd1");
        assertEquals("火箭队", data.getString("team_name"));
        assertEquals("Cmd1", data.getString("team_captain"));
        assertEquals("暂无成员", data.getString("team_member5"));
        // A second create is refused with 你已含有队伍, and the file must keep the first name 火箭队.
        player.performCommand("poo create 另一队");
        assertTrue(last(player).contains("你已含有队伍"));
        assertEquals("火箭队", data("Cmd1").getString("team_name"));
        // The console may not create a team. Its reply is the last console message and must
        // contain 你不是个玩家.
        console("poo create 控制台队");
        assertTrue(consoleMessages().get(consoleMessages().size() - 1).contains("你不是个玩家"));
    }

    @Test
    void aWrongArgumentCountAnswersTheFormat() {
        Player player = player("Cmd2");
        // give needs a name and an amount, so a name alone is a wrong count. The reply is two
        // lines: the format error, then the give usage text.
        player.performCommand("poo give Cmd2");
        assertTrue(player.messages.get(0).contains("你输入的格式错误"));
        assertEquals(text("Commands.give"), player.messages.get(1));
        // take with 三 as its amount gets the take usage text as its last line.
        player.performCommand("poo take Cmd2 三");
        assertEquals(text("Commands.take"), last(player));
        // rt with no argument answers with the usage under the key Commands.Transfer, spelled with
        // a capital T.
        player.performCommand("poo rt");
        assertEquals(text("Commands.Transfer"), last(player));
    }

    @Test
    void aMissingPermissionAnswersNoPermission() {
        // Added straight through the server, so unlike Fixture.player this player holds no po.*
        // permission.
        Player player = Fixture.server.addPlayer("Cmd3");
        player.performCommand("poo look Cmd3");
        player.performCommand("poo rt Cmd3 战斗家");
        // Each refused command answers with exactly one message, which is why the two replies sit
        // at indices 0 and 1.
        assertEquals(text("Messages.noPermission"), player.messages.get(0));
        assertEquals(text("Messages.noPermission"), player.messages.get(1));
    }

    @Test
    void inviteOpensTheAcceptWindowOfAnOnlinePlayerOfThatOccupation() {
        Player captain = player("Cmd4");
        captain.performCommand("poo create 蓝队");
        // The invitee must be online and already hold the occupation named in the invite, so the
        // console chooses 锻造师 for Cmd5 first.
        Player invitee = worker("Cmd5", "锻造师");
        captain.performCommand("poo invite Cmd5 锻造师");
        // The invitee's accept window opens at once, titled with the captain's name. The invite is
        // stored in the invitee's file as inviter and inviterJob.
        assertEquals("Cmd4邀请你加入队伍", invitee.getOpenInventory().getTitle());
        assertEquals("Cmd4", data("Cmd5").getString("inviter"));
        assertEquals("锻造师", data("Cmd5").getString("inviterJob"));
    }

    @Test
    void inviteRefusesAnOfflinePlayerAWrongOccupationNoOccupationAndNoTeam() {
        Player captain = player("Cmd6");
        captain.performCommand("poo create 绿队");
        worker("Cmd7", "锻造师");
        player("Cmd8");
        // Each refusal is read from the captain's last message: an unknown name, an occupation
        // other than the invitee's, an invitee with no occupation, and 厨师, which is no occupation
        // at all and gets Messages.noOccupation.
        captain.performCommand("poo invite Nobody 锻造师");
        assertTrue(last(captain).contains("对方不在线!"));
        captain.performCommand("poo invite Cmd7 战斗家");
        // %occupation% in Team.incorrectOccupation is filled with the occupation asked for, not
        // the invitee's own.
        assertEquals(text("Team.incorrectOccupation").replace("%occupation%", "战斗家"), last(captain));
        captain.performCommand("poo invite Cmd8 锻造师");
        assertTrue(last(captain).contains("对方没有职业"));
        captain.performCommand("poo invite Cmd7 厨师");
        assertEquals(text("Messages.noOccupation"), last(captain));
        // A player without a team cannot invite, even when the invitee is a valid worker.
        Player loner = player("Cmd9");
        loner.performCommand("poo invite Cmd7 锻造师");
        assertTrue(last(loner).contains("你并没队伍"));
        // None of the refused invites may have opened a window for Cmd7.
        assertNull(Fixture.server.getPlayer("Cmd7").getOpenInventory());
    }

    @Test
    void teamOpensTheTeamWindowGivingATeamlessPlayerHisOwnFile() {
        Player player = player("Cmd10");
        // Opening the team window of a teamless player first writes him as his own captain, so the
        // title shows the team name 无.
        player.performCommand("poo team Cmd10");
        assertEquals("Cmd10", data("Cmd10").getString("team_captain"));
        assertEquals("队伍: 无", player.getOpenInventory().getTitle());
    }

    @Test
    void reloadReadsTheConfigAgain() throws IOException {
        // config.yml is edited on disk rather than through plugin.getConfig, so only a real reload
        // can bring the new text in. The reply is the reloaded Messages.reload, with &a turned
        // into §a.
        File file = new File(Fixture.plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("Messages.reload", "&a已重新载入");
        config.save(file);
        Player player = player("Cmd11");
        player.performCommand("poo reload");
        assertEquals("§a已重新载入", last(player));
    }

    @Test
    void lookTellsThePoints() {
        Player player = player("Cmd12");
        set("Cmd12", "points", 42);
        // look answers with a line that ends with the points stored in the file, here the 42
        // written directly.
        player.performCommand("poo look Cmd12");
        assertTrue(last(player).endsWith("42"));
    }

    @Test
    void openShowsTheListWithoutAnOccupationAndTheOccupationWindowWithOne() {
        Player player = player("Cmd13");
        // Without an occupation, open shows the occupation list. After the console chooses 战斗家,
        // the same command opens that occupation's window instead.
        player.performCommand("poo open Cmd13");
        assertEquals("宝可梦职业列表", player.getOpenInventory().getTitle());
        console("poo choose Cmd13 战斗家");
        player.performCommand("poo open Cmd13");
        assertEquals("职业: 战斗家", player.getOpenInventory().getTitle());
        // Slot 10 holds the first skill, §c经验加成, at level 1 straight after choosing.
        assertEquals("§c经验加成", player.getOpenInventory().getItem(10).getItemMeta().getDisplayName());
        assertTrue(player.getOpenInventory().getItem(10).getItemMeta().getLore().contains("§7等级: 1"));
    }

    @Test
    void chooseGivesTheFirstOccupationOnly() {
        Player player = player("Cmd14");
        // choose writes Job, the starting chance 10.0 of skill 1 and level 1 for the skills
        // (checked on skill 4). The player is told Messages.success even though the console sent
        // the command.
        console("poo choose Cmd14 垂钓者");
        YamlConfiguration data = data("Cmd14");
        assertEquals("垂钓者", data.getString("Job"));
        assertEquals(10.0, data.getDouble("1skill"));
        assertEquals(1, data.getInt("4skillLevel"));
        assertEquals(text("Messages.success"), last(player));
        // A second choose is refused with Messages.already and leaves Job unchanged; switching
        // goes through rt instead.
        console("poo choose Cmd14 战斗家");
        assertEquals(text("Messages.already"), last(player));
        assertEquals("垂钓者", data("Cmd14").getString("Job"));
    }

    @Test
    void rtOpensTheListForATransfer() {
        Player player = worker("Cmd15", "战斗家");
        // rt with only a name marks a pending transfer by writing Transfer 1, then opens the list.
        // The list items carry the first Transfer.lore line from config, with & turned into §.
        console("poo rt Cmd15");
        assertEquals(1, data("Cmd15").getInt("Transfer"));
        assertEquals("宝可梦职业列表", player.getOpenInventory().getTitle());
        assertTrue(player.getOpenInventory().getItem(0).getItemMeta().getLore().contains(Fixture.config().getStringList("Transfer.lore").get(0).replace("&", "§")));
    }

    @Test
    void rtWithAnOccupationTransfersLeavesTheTeamAndIsRefusedTheSecondTime() {
        // Cmd17 is put into Cmd16's team by hand, on both sides: member slot 2 in the captain's
        // file and team_captain in the member's file.
        player("Cmd16").performCommand("poo create 黄队");
        Player member = worker("Cmd17", "锻造师");
        set("Cmd16", "team_member2", "Cmd17");
        set("Cmd17", "team_captain", "Cmd16", "points", 30);
        // rt with a target occupation switches at once. The result is the new Job, team_name 无,
        // Cmd17 as his own captain, points 0, and the captain's slot 2 back to 暂无成员.
        console("poo rt Cmd17 培育家");
        YamlConfiguration data = data("Cmd17");
        assertEquals("培育家", data.getString("Job"));
        assertEquals("无", data.getString("team_name"));
        assertEquals("Cmd17", data.getString("team_captain"));
        assertEquals(0, data.getInt("points"));
        assertEquals("暂无成员", data("Cmd16").getString("team_member2"));
        assertEquals(text("Messages.Transfer"), last(member));
        // The second rt is refused with Messages.TransferLimit and Job stays 培育家, so one transfer
        // uses up the limit.
        console("poo rt Cmd17 战斗家");
        assertEquals(text("Messages.TransferLimit"), last(member));
        assertEquals("培育家", data("Cmd17").getString("Job"));
    }

    @Test
    void giveAndTakePointsNeverBelowZero() {
        player("Cmd18");
        // 30 given and 10 taken leaves 20. Taking 50 from 20 then gives 0 rather than -30.
        console("poo give Cmd18 30");
        assertEquals(30, data("Cmd18").getInt("points"));
        console("poo take Cmd18 10");
        assertEquals(20, data("Cmd18").getInt("points"));
        console("poo take Cmd18 50");
        assertEquals(0, data("Cmd18").getInt("points"));
    }

    @Test
    void anOfflinePlayersFileIsChangedAndTheSenderAnsweredButNoWindowOpens() {
        // Cmd19 never joins, so every step works on his file alone. 5 given minus 2 taken leaves
        // 3, which look reports to the console.
        console("poo give Cmd19 5");
        console("poo take Cmd19 2");
        console("poo look Cmd19");
        assertTrue(consoleMessages().get(consoleMessages().size() - 1).endsWith("3"));
        // choose and rt with an occupation answer the console, since there is no online player to
        // tell.
        console("poo choose Cmd19 战斗家");
        assertEquals(text("Messages.success"), consoleMessages().get(consoleMessages().size() - 1));
        console("poo rt Cmd19 培育家");
        assertEquals(text("Messages.Transfer"), consoleMessages().get(consoleMessages().size() - 1));
        assertEquals("培育家", data("Cmd19").getString("Job"));
        // The window commands need the player online, so each must answer 对方不在线!. The check after
        // the loop also makes sure rt left no Transfer mark in the file.
        for (String command : new String[]{"open", "rt", "team"}) {
            console("poo " + command + " Cmd19");
            assertTrue(consoleMessages().get(consoleMessages().size() - 1).contains("对方不在线!"), command);
        }
        assertEquals(0, data("Cmd19").getInt("Transfer"));
    }
}

/*
 * Drives the inventory windows with simulated clicks and chat lines, then checks player files,
 * messages, and balances in Vault, PlayerPoints and NyEconomy. The team window fills
 * asynchronously, so openTeam waits before any click. Rename, kick and invite are two-step: a
 * click arms the action and the player's next chat line supplies the name. Several checks write
 * team_day_points after a window opens, then confirm the value survives the click. This catches a
 * window that saves back an older copy of the file.
 */
package com.rallavia.pokeoccupation;

import static com.rallavia.pokeoccupation.Fixture.await;
import static com.rallavia.pokeoccupation.Fixture.console;
import static com.rallavia.pokeoccupation.Fixture.data;
import static com.rallavia.pokeoccupation.Fixture.last;
import static com.rallavia.pokeoccupation.Fixture.player;
import static com.rallavia.pokeoccupation.Fixture.set;
import static com.rallavia.pokeoccupation.Fixture.text;
import static com.rallavia.pokeoccupation.Fixture.worker;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.SHIFT_LEFT;
import static org.bukkit.event.inventory.ClickType.SHIFT_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc9y.nyeconomy.Main;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindowsTest {

    @BeforeAll
    static void behindTheLicence() { Fixture.behindLicence(); }

    static Economy economy() { return Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider(); }

    static PlayerPoints playerPoints() { return (PlayerPoints) Bukkit.getServer().getPluginManager().getPlugin("PlayerPoints"); }

    /** The captain founds a team and opens its window; the window fills asynchronously. */
    static Player captainWithOpenTeam(String name) {
        Player captain = player(name);
        captain.performCommand("poo create " + name + "队");
        return openTeam(captain);
    }

    static Player openTeam(Player player) {
        player.performCommand("poo team " + player.getName());
        // Clicks before the window is filled would land on empty slots, so this waits until slot
        // 26 holds an item.
        await(() -> player.getOpenInventory().getItem(26) != null);
        return player;
    }

    @Test
    void acceptJoinsTheSlotOfHisOccupationAndRefuseLeavesItEmpty() {
        Player captain = player("Win1");
        captain.performCommand("poo create 白队");
        Player angler = worker("Win2", "垂钓者");
        captain.performCommand("poo invite Win2 垂钓者");
        set("Win2", "points", 4);
        // A shift-left click on slot 2 of the accept window accepts. Points stay at 4, the reply
        // is Team.accept with the team name, Win2 fills member slot 3 and gets Win1 as captain,
        // and the window closes.
        angler.click(2, SHIFT_LEFT);
        assertEquals(4, data("Win2").getInt("points"));
        assertEquals(text("Team.accept").replace("%team_name%", "白队"), last(angler));
        assertEquals("Win2", data("Win1").getString("team_member3"));
        assertEquals("Win1", data("Win2").getString("team_captain"));
        assertNull(angler.getOpenInventory());
        Player collector = worker("Win3", "收藏家");
        captain.performCommand("poo invite Win3 收藏家");
        // A shift-left click on slot 6 refuses. The reply is Team.refuse, slot 4 stays 暂无成员 and
        // the collector gets no captain.
        collector.click(6, SHIFT_LEFT);
        assertEquals(text("Team.refuse").replace("%team_name%", "白队"), last(collector));
        assertEquals("暂无成员", data("Win1").getString("team_member4"));
        assertNull(data("Win3").getString("team_captain"));
    }

    @Test
    void changeTurnsTheTeamDayPointsIntoPointsMoneyAndCurrencyForCaptainAndMembers() {
        player("Win5");
        set("Win5", "team_captain", "Win4");
        Player captain = player("Win4");
        captain.performCommand("poo create 红队");
        set("Win4", "team_member1", "Win5", "team_day_points", 50);
        // The 100 written after opening is what gets paid, so the click reads the file when it
        // happens, not when the window was built.
        openTeam(captain);
        set("Win4", "team_day_points", 100);
        set("Win5", "points", 5);
        // Slot 20 turns 100 team day points into 100/5 = 20 points for the captain and 100/10 = 10
        // for each member (Win5: 5 + 10 = 15). It pays 1000 money to both and 100 职业币 to the
        // member, then zeroes team_day_points. Empty slots named 暂无成员 get nothing.
        captain.click(20, LEFT);
        assertEquals(100 / 5, data("Win4").getInt("points"));
        assertEquals(5 + 100 / 10, data("Win5").getInt("points"));
        assertEquals(0.0, economy().getBalance(Bukkit.getOfflinePlayer("暂无成员")));
        assertEquals(0, data("暂无成员").getInt("points"));
        assertEquals(0, data("Win4").getInt("team_day_points"));
        assertEquals(1000.0, economy().getBalance(captain));
        assertEquals(1000.0, economy().getBalance(Bukkit.getOfflinePlayer("Win5")));
        assertEquals(100, Main.getNyEconomyAPI().getBalance("职业币", "Win5"));
        // With Team.only on, 10 team day points pay money to the captain alone (+100). The
        // member's money stays, but his points still rise by 10/10 = 1, from 15 to 16.
        Fixture.config().set("Team.only", true);
        set("Win4", "team_day_points", 10);
        openTeam(captain).click(20, LEFT);
        Fixture.config().set("Team.only", false);
        assertEquals(1000.0 + 100, economy().getBalance(captain));
        assertEquals(1000.0, economy().getBalance(Bukkit.getOfflinePlayer("Win5")));
        assertEquals(16, data("Win5").getInt("points"));
        set("Win4", "team_day_points", 4);
        openTeam(captain).click(20, LEFT);
        // Only 4 team day points are refused with 点数不足.
        assertTrue(last(captain).contains("点数不足"));
    }

    @Test
    void aMemberWhoIsNotCaptainMayOnlyLook() {
        player("Win6").performCommand("poo create 紫队");
        Player member = player("Win7");
        set("Win7", "team_captain", "Win6");
        set("Win6", "team_member2", "Win7");
        // A member who is not captain can open the window and sees his own skull in slot 11. The
        // rename slot 22 answers Team.noPermission, and no reName flag is written.
        openTeam(member);
        assertEquals("队伍: 紫队", member.getOpenInventory().getTitle());
        assertEquals("Win7", ((SkullMeta) member.getOpenInventory().getItem(11).getItemMeta()).getOwner());
        member.click(22, LEFT);
        assertEquals(text("Team.noPermission"), last(member));
        assertEquals(0, data("Win6").getInt("reName"));
    }

    @Test
    void dismissTakesAShiftRightClickAndFreesEachMemberAndTheCaptainInHisOwnSlot() {
        // Win8 is also put in his own member slot 1, so dismiss must free the captain as well.
        Player captain = captainWithOpenTeam("Win8");
        set("Win8", "team_member2", "Win9", "team_member1", "Win8");
        set("Win9", "team_captain", "Win8");
        // A plain left click on slot 26 changes nothing; only a shift-right click dismisses.
        openTeam(captain).click(26, LEFT);
        assertEquals("Win8队", data("Win8").getString("team_name"));
        // Dismiss sets team_name to 无, empties slot 2 and makes Win9 his own captain again.
        captain.click(26, SHIFT_RIGHT);
        assertEquals(text("Team.dismiss"), last(captain));
        assertEquals("无", data("Win8").getString("team_name"));
        assertEquals("暂无成员", data("Win8").getString("team_member2"));
        assertEquals("Win9", data("Win9").getString("team_captain"));
    }

    @Test
    void tagThenAChatLineRenamesTheTeam() {
        Player captain = captainWithOpenTeam("Win10");
        // Slot 22 arms a rename. The next chat line becomes the name and is not broadcast, so no
        // <Win10> line reaches the captain.
        captain.click(22, LEFT);
        assertEquals(text("Team.reName"), last(captain));
        captain.chat("新名字");
        assertFalse(captain.messages.contains("<Win10> 新名字"));
        assertEquals("新名字", data("Win10").getString("team_name"));
        assertEquals(text("Team.success").replace("%name%", "新名字"), last(captain));
    }

    @Test
    void kickThenAChatLineDropsTheMemberOrNamesNone() {
        Player captain = captainWithOpenTeam("Win11");
        set("Win11", "team_member1", "Win12");
        set("Win12", "team_captain", "Win11", "team_name", "Win11队");
        // Slot 24 arms a kick. The chatted name is removed from its slot and set back to a team of
        // his own (captain himself, name 无). A kick with an unknown name answers 没有该成员 and still
        // leaves kick at 0.
        openTeam(captain).click(24, LEFT);
        assertEquals(text("Team.kick"), last(captain));
        captain.chat("Win12");
        assertFalse(captain.messages.contains("<Win11> Win12"));
        assertEquals("暂无成员", data("Win11").getString("team_member1"));
        assertEquals("Win12", data("Win12").getString("team_captain"));
        assertEquals("无", data("Win12").getString("team_name"));
        openTeam(captain).click(24, LEFT);
        captain.chat("Nobody");
        assertTrue(last(captain).contains("没有该成员"));
        assertEquals(0, data("Win11").getInt("kick"));
    }

    @Test
    void anEmptyOccupationSlotThenAChatLineInvitesThatPlayer() {
        Player captain = captainWithOpenTeam("Win13");
        Player collector = worker("Win14", "收藏家");
        // Clicking the empty slot 6 arms an invite. Chatting Win14, a 收藏家, opens his accept window
        // on the scheduler, hence the await, and clears invitePlayer.
        captain.click(6, LEFT);
        assertEquals(text("Team.invite"), last(captain));
        captain.chat("Win14");
        await(() -> collector.getOpenInventory() != null);
        assertEquals("Win13邀请你加入队伍", collector.getOpenInventory().getTitle());
        assertEquals(0, data("Win13").getInt("invitePlayer"));
        set("Win13", "team_member4", "Win14");
        // Once member slot 4 is filled, clicking window slot 15 answers 此位置已有成员.
        openTeam(captain).click(15, LEFT);
        assertTrue(last(captain).contains("此位置已有成员"));
    }

    @Test
    void theListPreviewsOnALeftClickAndChoosesOnAShiftLeftClick() {
        Player player = player("Win15");
        player.performCommand("poo open Win15");
        set("Win15", "team_day_points", 7);
        // A left click on slot 0 previews 战斗家 in a window titled with (预览中), filled
        // asynchronously, and must keep the 7 team day points. Slot 26 returns to the list, and a
        // shift-left click on slot 4 chooses 垂钓者 and opens its window.
        player.click(0, LEFT);
        await(() -> player.getOpenInventory().getItem(16) != null);
        assertEquals("职业: 战斗家(预览中)", player.getOpenInventory().getTitle());
        assertEquals(7, data("Win15").getInt("team_day_points"));
        assertTrue(player.getOpenInventory().getItem(13).getItemMeta().getLore().contains("§7等级: 1"));
        player.click(26, LEFT);
        assertEquals("宝可梦职业列表", player.getOpenInventory().getTitle());
        player.click(4, SHIFT_LEFT);
        assertEquals("垂钓者", data("Win15").getString("Job"));
        assertEquals("职业: 垂钓者", player.getOpenInventory().getTitle());
    }

    @Test
    void aTransferFromTheListPaysPointsMoneyAndCurrency() {
        Player player = worker("Win16", "战斗家");
        playerPoints().getAPI().give(player.getUniqueId(), 100);
        economy().depositPlayer(player, 1000);
        Main.getNyEconomyAPI().deposit("职业币", "Win16", 10);
        console("poo rt Win16");
        // A pending transfer, then a shift-left click on slot 2, picks 锻造师. It costs 100
        // PlayerPoints, 1000 money and 10 职业币, and each balance must drop to exactly 0.
        player.click(2, SHIFT_LEFT);
        assertEquals("锻造师", data("Win16").getString("Job"));
        assertEquals(text("Messages.Transfer"), last(player));
        assertEquals(0, playerPoints().getAPI().look(player.getUniqueId()));
        assertEquals(0.0, economy().getBalance(player));
        assertEquals(0, Main.getNyEconomyAPI().getBalance("职业币", "Win16"));
    }

    @Test
    void aTransferFromTheListIsRefusedWhenAPaymentFallsShortOrTheLimitIsUsed() {
        Player player = worker("Win17", "战斗家");
        // Slot 8 is tried four times, each run short of one thing. The checks answer in this
        // order: 职业币, then money, then PlayerPoints, then the used limit. The loop tops up each
        // shortfall before the next run, and Job must stay 战斗家 every time.
        String[] answers = {"Messages.NyEconomy", "Messages.cost", "Messages.point", "Messages.TransferLimit"};
        for (String answer : answers) {
            console("poo rt Win17");
            player.click(8, SHIFT_LEFT);
            assertEquals(text(answer), last(player));
            assertEquals("战斗家", data("Win17").getString("Job"));
            if (answer.equals("Messages.NyEconomy")) Main.getNyEconomyAPI().deposit("职业币", "Win17", 10);
            if (answer.equals("Messages.cost")) economy().depositPlayer(player, 1000);
            if (answer.equals("Messages.point")) {
                playerPoints().getAPI().give(player.getUniqueId(), 100);
                set("Win17", "TransferLimit", 1);
            }
        }
    }

    @Test
    void aLeftClickOnASkillLevelsItUpForGrowingCosts() {
        Player player = worker("Win18", "战斗家");
        set("Win18", "points", 100);
        player.performCommand("poo open Win18");
        set("Win18", "team_day_points", 7);
        // Slot 10 levels skill 1. The first level costs 10 and the second 15, so 100 - 10 - 15 =
        // 75 points remain at level 3, with the chance raised from 10.0 to 20.0.
        player.click(10, LEFT);
        assertEquals(7, data("Win18").getInt("team_day_points"));
        assertEquals(text("Messages.upSuccess").replace("%skill%", "§c经验加成").replace("%level%", "2"), last(player));
        player.performCommand("poo open Win18");
        player.click(10, LEFT);
        assertEquals(100 - 10 - 15, data("Win18").getInt("points"));
        assertEquals(3, data("Win18").getInt("1skillLevel"));
        assertEquals(20.0, data("Win18").getDouble("1skill"));
    }

    @Test
    void levellingIsRefusedWithoutPointsAndAtMax() {
        Player player = worker("Win19", "锻造师");
        set("Win19", "points", 9);
        player.performCommand("poo open Win19");
        // 9 points answer noPoints. At 2skillLevel 10 the answer is Messages.max, and the 100
        // points stay untouched.
        player.click(11, LEFT);
        assertEquals(text("Messages.noPoints"), last(player));
        set("Win19", "points", 100, "2skillLevel", 10);
        player.performCommand("poo open Win19");
        player.click(11, LEFT);
        assertEquals(text("Messages.max"), last(player));
        assertEquals(100, data("Win19").getInt("points"));
    }

    @Test
    void aShiftLeftClickOnTheShopBuysWithinPointsAndLimitAndRunsItsCommands() {
        Player player = worker("Win20", "收藏家");
        set("Win20", "points", 30, "shopLimitdiamond", null, "shopLimithead", null);
        player.performCommand("poo open Win20");
        await(() -> player.getOpenInventory().getItem(16) != null);
        assertEquals("Win20", ((SkullMeta) player.getOpenInventory().getItem(16).getItemMeta()).getOwner());
        // A shift-left click on slot 15 buys a diamond: 30 - 20 = 10 points, the limit goes from 3
        // to 2, and the give command runs on the console. The next try with 10 points answers
        // noPoints. With 100 points but a limit of 0, the answer is ShopLimit and the points stay
        // untouched.
        player.click(15, SHIFT_LEFT);
        assertEquals(text("Messages.buySuccess"), last(player));
        assertEquals(10, data("Win20").getInt("points"));
        assertEquals(2, data("Win20").getInt("shopLimitdiamond"));
        assertTrue(Fixture.consoleMessages().contains("Unknown command: give Win20 minecraft:diamond 1"));
        player.performCommand("poo open Win20");
        await(() -> player.getOpenInventory().getItem(16) != null);
        player.click(15, SHIFT_LEFT);
        assertEquals(text("Messages.noPoints"), last(player));
        set("Win20", "points", 100, "shopLimitdiamond", 0);
        player.performCommand("poo open Win20");
        await(() -> player.getOpenInventory().getItem(16) != null);
        player.click(15, SHIFT_LEFT);
        assertEquals(text("Messages.ShopLimit"), last(player));
        assertEquals(100, data("Win20").getInt("points"));
    }

    @Test
    void closingTheListOrOccupationWindowClearsAPendingTransfer() {
        Player player = worker("Win21", "战斗家");
        console("poo rt Win21");
        // During a pending transfer, a left click on slot 0 already clears Transfer. A fresh rt
        // sets it again, and closing the window clears it.
        player.click(0, LEFT);
        assertEquals(0, data("Win21").getInt("Transfer"));
        player.closeInventory();
        console("poo rt Win21");
        assertEquals(1, data("Win21").getInt("Transfer"));
        player.closeInventory();
        assertEquals(0, data("Win21").getInt("Transfer"));
    }
}

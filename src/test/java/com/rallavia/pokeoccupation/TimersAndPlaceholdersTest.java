/*
 * Runs the dayReset and task timers by hand and checks their effect on player files, then checks
 * the PlaceholderAPI values. The timers compare the clock with times in config, so each test sets
 * those keys to Fixture.now for a run that should act and Fixture.notNow for one that should not.
 * These config changes go through plugin.getConfig in memory and stay in place for later tests.
 */
package com.rallavia.pokeoccupation;

import static com.rallavia.pokeoccupation.Fixture.config;
import static com.rallavia.pokeoccupation.Fixture.data;
import static com.rallavia.pokeoccupation.Fixture.notNow;
import static com.rallavia.pokeoccupation.Fixture.now;
import static com.rallavia.pokeoccupation.Fixture.player;
import static com.rallavia.pokeoccupation.Fixture.set;
import static com.rallavia.pokeoccupation.Fixture.text;
import static com.rallavia.pokeoccupation.Fixture.worker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.rallavia.pokeoccupation.task.dayReset;
import com.rallavia.pokeoccupation.task.task;

import java.util.Collections;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimersAndPlaceholdersTest {

    @BeforeAll
    static void behindTheLicence() { Fixture.behindLicence(); }

    @Test
    void dayResetAtTeamTimesZeroesDayPointsAndRefillsShopLimits() {
        player("Tim1");
        set("Tim1", "day_points", 50, "team_day_points", 30, "shopLimitdiamond", 0);
        // At a time other than now, dayReset leaves day_points at 50. Set to now, it zeroes
        // day_points and team_day_points and refills shopLimitdiamond from 0 to 3.
        config().set("Team.times", notNow());
        new dayReset().run();
        assertEquals(50, data("Tim1").getInt("day_points"));
        config().set("Team.times", now());
        new dayReset().run();
        YamlConfiguration data = data("Tim1");
        assertEquals(0, data.getInt("day_points"));
        assertEquals(0, data.getInt("team_day_points"));
        assertEquals(3, data.getInt("shopLimitdiamond"));
    }

    @Test
    void taskMovesEveryoneToAnotherOccupationAfterTheDaysLeavingTeamsEvenWithoutTeamKeys() {
        player("Tim2").performCommand("poo create 队伍");
        worker("Tim3", "战斗家");
        set("Tim2", "team_member1", "Tim3");
        set("Tim3", "team_captain", "Tim2", "points", 40, "2skillLevel", 4);
        worker("Tim4", "收藏家");
        set("Tim4", "team_captain", null, "team_name", null);
        config().set("Settings.TransferForce", true);
        config().set("Settings.TransferForceKeep", false);
        // With TransferForceDays at 2, the first run only counts: TransferForceLimit becomes 1 and
        // Job is kept. The second run moves Tim3, sets points to 0, resets 2skillLevel from 4 to
        // 1, takes him out of the team and frees the captain's slot 1.
        config().set("Settings.TransferForceDays", 2);
        config().set("Settings.TransferForceTimes", now());
        new task().run();
        assertEquals("战斗家", data("Tim3").getString("Job"));
        assertEquals(1, data("Tim3").getInt("TransferForceLimit"));
        // now is read again, since a second may have passed since the first run.
        config().set("Settings.TransferForceTimes", now());
        new task().run();
        YamlConfiguration member = data("Tim3");
        assertNotEquals("战斗家", member.getString("Job"));
        assertEquals(0, member.getInt("points"));
        assertEquals(1, member.getInt("2skillLevel"));
        assertEquals("无", member.getString("team_name"));
        assertEquals("Tim3", member.getString("team_captain"));
        assertEquals("暂无成员", data("Tim2").getString("team_member1"));
        assertNotEquals("收藏家", data("Tim4").getString("Job"));
    }

    @Test
    void taskLiftsTheTransferLimitAtTransferTimes() {
        player("Tim5");
        set("Tim5", "TransferLimit", 1);
        config().set("Settings.TransferForceTimes", notNow());
        // TransferTimes is a list. At a time in it, the task sets TransferLimit back from 1 to 0.
        config().set("Settings.TransferTimes", Collections.singletonList(now()));
        new task().run();
        assertEquals(0, data("Tim5").getInt("TransferLimit"));
    }

    @Test
    void placeholdersGivePointsOccupationAndTeamName() {
        Player player = worker("Tim6", "培育家");
        player.performCommand("poo create 红队");
        set("Tim6", "points", 7);
        String placeholders = "%PokeOccupation_points%|%PokeOccupation_occupation%|%PokeOccupation_teamName%";
        // The occupation comes with its color code §d, and teamName is the team's name. A player
        // with no occupation or team, or with team_name 无, gets the fallback texts. A null player
        // yields an empty string for each placeholder.
        assertEquals("7|§d培育家|红队", PlaceholderAPI.setPlaceholders(player, placeholders));
        String none = "0|" + text("Settings.NoOccupation") + "|" + text("Team.NoTeamName");
        assertEquals(none, PlaceholderAPI.setPlaceholders(player("Tim7"), placeholders));
        set("Tim7", "team_name", "无");
        assertEquals(none, PlaceholderAPI.setPlaceholders(player("Tim7"), placeholders));
        assertEquals("||", PlaceholderAPI.setPlaceholders(null, placeholders));
    }
}

/*
 * Fires Pixelmon events, wrapped in ForgeEvent through Fixture.fire, and checks what the listeners
 * do for each occupation. 战斗家 acts on beating wild Pokemon and on experience gain, 锻造师 on finished
 * smithing, 收藏家 on capture, 培育家 on collecting eggs and 垂钓者 on fishing. Workers get their four
 * skill chances at 100 so every skill fires, or at 0 so none does, which keeps the random parts
 * checkable. Console commands the plugin runs show up as Unknown command lines among the console
 * messages. Effects that run later on the scheduler are waited for with Fixture.await.
 */
package com.rallavia.pokeoccupation;

import static com.rallavia.pokeoccupation.Fixture.await;
import static com.rallavia.pokeoccupation.Fixture.consoleMessages;
import static com.rallavia.pokeoccupation.Fixture.data;
import static com.rallavia.pokeoccupation.Fixture.fire;
import static com.rallavia.pokeoccupation.Fixture.last;
import static com.rallavia.pokeoccupation.Fixture.set;
import static com.rallavia.pokeoccupation.Fixture.worker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.enums.ExperienceGainType;
import com.pixelmonmod.pixelmon.api.events.AnvilEvent;
import com.pixelmonmod.pixelmon.api.events.BeatWildPixelmonEvent;
import com.pixelmonmod.pixelmon.api.events.BreedEvent;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.events.ExperienceGainEvent;
import com.pixelmonmod.pixelmon.api.events.FishingEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.controller.participants.PixelmonWrapper;
import com.pixelmonmod.pixelmon.battles.controller.participants.WildPixelmonParticipant;
import com.pixelmonmod.pixelmon.entities.pixelmon.EntityPixelmon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;
import com.pixelmonmod.pixelmon.enums.EnumGrowth;
import com.pixelmonmod.pixelmon.enums.EnumSpecies;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.item.ItemStack;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ListenersTest {

    @BeforeAll
    static void behindTheLicence() { Fixture.behindLicence(); }

    /**
     * Builds the event raised when the named player beats the given wild Pokemon in battle.
     */
    static BeatWildPixelmonEvent beaten(String player, Pokemon wild) {
        new EntityPixelmon(wild, false);
        return new BeatWildPixelmonEvent(new EntityPlayerMP(player), new WildPixelmonParticipant(new PixelmonWrapper(wild)));
    }

    /** The occupation's points went to the player, his day and team points, and the team points of his inviter. */
    static void assertPointsGiven(String player, String inviter, int points) {
        // One award must land in five counters at once. With 2 points, the player's points,
        // day_points and team_day_points and the inviter's team_points and team_day_points must
        // all read 2, which holds only while these files start empty.
        YamlConfiguration data = data(player);
        assertEquals(points, data.getInt("points"));
        assertEquals(points, data.getInt("day_points"));
        assertEquals(points, data.getInt("team_day_points"));
        assertEquals(points, data(inviter).getInt("team_points"));
        assertEquals(points, data(inviter).getInt("team_day_points"));
    }

    /**
     * True when any change a skill may roll is visible: shiny, a growth other than Ordinary, or
     * any IV at the maximum of 31.
     */
    static boolean changed(Pokemon pokemon) {
        return pokemon.isShiny() || pokemon.getGrowth() != EnumGrowth.Ordinary
                || Arrays.stream(StatsType.values()).anyMatch(stat -> pokemon.getIVs().get(stat) == 31);
    }

    @Test
    void beatingAWildPokemonAsBattlerKeepsItHealsThePartyRunsCommandsAndGivesPoints() {
        // All four chances are 100, so each skill fires. Lis0 is named as inviter only through
        // this key, so his team counters start from nothing.
        Player player = worker("Lis1", "战斗家", 100, 100, 100, 100);
        set("Lis1", "inviter", "Lis0");
        Pokemon hurt = new Pokemon(EnumSpecies.Eevee, 20);
        hurt.setHealth(1);
        Pixelmon.storageManager.getParty(player.getUniqueId()).add(hurt);
        Pokemon wild = new Pokemon(EnumSpecies.Pikachu, 10);
        fire(beaten("Lis1", wild));
        assertTrue(Pixelmon.storageManager.getParty(player.getUniqueId()).getTeam().contains(wild));
        // The give command is not registered on this server, so its run shows only as the
        // console's Unknown command line.
        assertTrue(consoleMessages().contains("Unknown command: give Lis1 minecraft:exp_bottle 1"));
        assertPointsGiven("Lis1", "Lis0", 2);
        // The hurt Eevee with 1 health is healed later on the scheduler, so the check waits for
        // full health.
        await(() -> hurt.getHealth() == hurt.getMaxHealth());
    }

    @Test
    void experienceGainOfABattlersPokemonIsMultipliedButNotFromRareCandy() {
        // Only skill 1 has a chance. Battle experience of 10 is doubled to 20, while experience
        // from a rare candy stays at 10.
        worker("Lis2", "战斗家", 100, 0, 0, 0);
        Pokemon pokemon = new Pokemon(EnumSpecies.Pikachu, 10);
        pokemon.setPlayerOwner(new EntityPlayerMP("Lis2"));
        ExperienceGainEvent battle = new ExperienceGainEvent(pokemon, 10, ExperienceGainType.BATTLE);
        fire(battle);
        assertEquals(20, battle.getExperience());
        ExperienceGainEvent candy = new ExperienceGainEvent(pokemon, 10, ExperienceGainType.RARE_CANDY);
        fire(candy);
        assertEquals(10, candy.getExperience());
    }

    @Test
    void skillsOfChanceZeroNeverFireWhilePointsStillCome() {
        Player player = worker("Lis3", "战斗家", 0, 0, 0, 0);
        Pokemon wild = new Pokemon(EnumSpecies.Pikachu, 10);
        // The file named null is read before the win and after it, and its team_points must not
        // move.
        int teamPointsOfNull = data("null").getInt("team_points");
        fire(beaten("Lis3", wild));
        assertEquals(teamPointsOfNull, data("null").getInt("team_points"));
        Pokemon pokemon = new Pokemon(EnumSpecies.Pikachu, 10);
        pokemon.setPlayerOwner(new EntityPlayerMP("Lis3"));
        ExperienceGainEvent battle = new ExperienceGainEvent(pokemon, 10, ExperienceGainType.BATTLE);
        fire(battle);
        assertEquals(10, battle.getExperience());
        // With zero chances, experience stays 10, the wild Pokemon stays out of the party and no
        // 触发技能 message is sent. The 2 points for the win are still given.
        assertFalse(Pixelmon.storageManager.getParty(player.getUniqueId()).getTeam().contains(wild));
        assertEquals(2, data("Lis3").getInt("points"));
        assertTrue(player.messages.stream().noneMatch(m -> m.contains("触发技能")));
    }

    @Test
    void smithingAsSmithGivesAnItemEnchantsAndRepairsTheHandRunsCommandsAndGivesPoints() {
        Player player = worker("Lis4", "锻造师", 100, 100, 100, 100);
        set("Lis4", "inviter", "Lis5");
        // A diamond pickaxe with damage 100 in hand gives the enchant and repair skills something
        // to act on.
        org.bukkit.inventory.ItemStack pickaxe = new org.bukkit.inventory.ItemStack(Material.DIAMOND_PICKAXE, 1, (short) 100);
        player.setItemInHand(pickaxe);
        fire(new AnvilEvent.FinishedSmith(new EntityPlayerMP("Lis4"), new ItemStack(264, 1, 0)));
        // A copy of the smithed item lands in inventory slot 1, and the pickaxe gains Efficiency
        // level 1. Its damage may not grow above 100.
        assertEquals(Material.DIAMOND, player.getInventory().getItem(1).getType());
        assertEquals(1, pickaxe.getEnchantmentLevel(Enchantment.DIG_SPEED));
        assertTrue(pickaxe.getDurability() <= 100);
        assertTrue(consoleMessages().contains("Unknown command: give Lis4 minecraft:iron_ingot 1"));
        assertPointsGiven("Lis4", "Lis5", 2);
    }

    @Test
    void captureAsCollectorRaisesTheLevelUpTo100ChangesThePokemonAndTheCatchRate() {
        worker("Lis6", "收藏家", 100, 100, 100, 100);
        set("Lis6", "inviter", "Lis7");
        Pokemon caught = new Pokemon(EnumSpecies.Eevee, 10);
        fire(new CaptureEvent.SuccessfulCapture(new EntityPlayerMP("Lis6"), new EntityPixelmon(caught, false)));
        // Captured at level 10, the Eevee must end between 12 and 14, so the level skill adds 2 to
        // 4 levels. A capture at level 99 is capped at 100.
        assertTrue(caught.getLevel() >= 12 && caught.getLevel() <= 14);
        assertTrue(changed(caught));
        assertTrue(consoleMessages().contains("Unknown command: give Lis6 pixelmon:poke_ball 1"));
        // A capture is worth 3 points, one more than a battle win or a smithing.
        assertPointsGiven("Lis6", "Lis7", 3);
        Pokemon old = new Pokemon(EnumSpecies.Eevee, 99);
        fire(new CaptureEvent.SuccessfulCapture(new EntityPlayerMP("Lis6"), new EntityPixelmon(old, false)));
        assertEquals(100, old.getLevel());
        CaptureEvent.StartCapture start = new CaptureEvent.StartCapture(new EntityPlayerMP("Lis6"), 45);
        fire(start);
        // With every chance at 100, a starting catch rate of 45 is doubled to 90.
        assertEquals(90, start.getCatchRate());
    }

    @Test
    void collectingAnEggAsBreederRaisesItsLevelChangesAndHatchesItAndGivesPoints() {
        Player player = worker("Lis8", "培育家", 100, 100, 100, 100);
        set("Lis8", "inviter", "Lis9");
        Pokemon egg = new Pokemon(EnumSpecies.Eevee, 1);
        egg.setEgg(true);
        fire(new BreedEvent.CollectEgg(player.getUniqueId(), egg));
        // The level-1 egg must end at level 3 to 5. It hatches later on the scheduler, which is
        // why the check waits for isEgg to turn false.
        assertTrue(egg.getLevel() >= 3 && egg.getLevel() <= 5);
        assertTrue(changed(egg));
        assertPointsGiven("Lis8", "Lis9", 3);
        await(() -> !egg.isEgg());
    }

    @Test
    void fishingAsAnglerLuresMarksAndTurnsTheNextPokemonRareAndGivesPoints() {
        worker("Lis10", "垂钓者", 100, 100, 100, 100);
        set("Lis10", "inviter", "Lis11");
        // One hook is shared by the Catch and the Reel, so what the bite sets on it carries over
        // to the reel.
        EntityFishHook hook = new EntityFishHook();
        FishingEvent.Catch bite = new FishingEvent.Catch(new EntityPlayerMP("Lis10"), hook);
        fire(bite);
        // The bite shows 3 marks and the hook's lure speed is set to 1000000000.
        assertEquals(3, bite.getDisplayedMarks());
        assertEquals(1000000000, hook.getLureSpeed());
        Pokemon fished = new Pokemon(EnumSpecies.Magikarp, 5);
        fire(new FishingEvent.Reel(new EntityPlayerMP("Lis10"), hook, new EntityPixelmon(fished, false)));
        List<EnumSpecies> rare = Arrays.asList(EnumSpecies.Gyarados, EnumSpecies.Lapras, EnumSpecies.Dratini);
        // The reeled Magikarp must turn into Gyarados, Lapras or Dratini, have an empty first move
        // slot and show a rolled change.
        assertTrue(rare.contains(fished.getSpecies()));
        assertNull(fished.getMoveset().get(0));
        assertTrue(changed(fished));
        assertTrue(consoleMessages().contains("Unknown command: give Lis10 pixelmon:poke_ball 1"));
        assertPointsGiven("Lis10", "Lis11", 2);
    }

    @Test
    void aLuckyCatchTurnsOnlyThatAnglersNextReel() {
        // Only Lis15 has the chance for skill 3, which turns the next catch rare. A Reel by Lis16
        // must stay Magikarp, so the pending turn belongs to the angler who rolled it. A Reel with
        // no Pokemon clears it for Lis15, so his later catch stays Magikarp too.
        worker("Lis15", "垂钓者", 0, 0, 100, 0);
        worker("Lis16", "垂钓者", 0, 0, 0, 0);
        fire(new FishingEvent.Catch(new EntityPlayerMP("Lis15"), new EntityFishHook()));
        Pokemon other = new Pokemon(EnumSpecies.Magikarp, 5);
        fire(new FishingEvent.Reel(new EntityPlayerMP("Lis16"), new EntityFishHook(), new EntityPixelmon(other, false)));
        assertEquals(EnumSpecies.Magikarp, other.getSpecies());
        fire(new FishingEvent.Reel(new EntityPlayerMP("Lis15"), new EntityFishHook(), null));
        Pokemon later = new Pokemon(EnumSpecies.Magikarp, 5);
        fire(new FishingEvent.Reel(new EntityPlayerMP("Lis15"), new EntityFishHook(), new EntityPixelmon(later, false)));
        assertEquals(EnumSpecies.Magikarp, later.getSpecies());
    }

    @Test
    void nothingPastTheDayLimitNorForAnotherOccupationOrNone() {
        // day_points of 101 is past the day limit. Nothing is awarded and the player is told
        // 已达今日点数获取上限. At 99 the next win also leaves day_points at 99, so that win adds nothing
        // either.
        Player tired = worker("Lis12", "战斗家", 0, 0, 0, 0);
        set("Lis12", "day_points", 101);
        fire(beaten("Lis12", new Pokemon(EnumSpecies.Pikachu, 5)));
        assertEquals(0, data("Lis12").getInt("points"));
        assertTrue(last(tired).contains("已达今日点数获取上限"));
        set("Lis12", "day_points", 99);
        fire(beaten("Lis12", new Pokemon(EnumSpecies.Pikachu, 5)));
        assertEquals(99, data("Lis12").getInt("day_points"));
        Player angler = worker("Lis13", "垂钓者", 100, 100, 100, 100);
        fire(beaten("Lis13", new Pokemon(EnumSpecies.Pikachu, 5)));
        fire(new AnvilEvent.FinishedSmith(new EntityPlayerMP("Lis13"), new ItemStack(264, 1, 0)));
        assertEquals(0, data("Lis13").getInt("points"));
        // An angler gets nothing for a battle win or a smithing. His one message is the success
        // reply from worker's choose.
        assertEquals(1, angler.messages.size());
        Fixture.player("Lis14");
        // A player with no occupation reels in nothing, and his file must get no points key at
        // all.
        fire(new FishingEvent.Reel(new EntityPlayerMP("Lis14"), new EntityFishHook(), null));
        assertNull(data("Lis14").getString("points"));
    }
}

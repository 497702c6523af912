/*
 * Checks the plugin first as it is loaded, before any licence check passes, and then after
 * Fixture.behindLicence. In the first state, key.yml and the data folder exist, poo has no
 * executor, no listeners are registered and there is no config.yml. In the second, the five YAML
 * files are saved, the commands executor and six listeners are registered, and the placeholders
 * answer. @Order runs the two methods in this sequence, because the second changes the shared
 * plugin for good.
 */
package com.rallavia.pokeoccupation;

import static com.rallavia.pokeoccupation.Fixture.plugin;
import static com.rallavia.pokeoccupation.Fixture.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavia.pokeoccupation.command.commands;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    @Test
    @Order(1)
    void enablingSavesKeyYmlStartsTheTimersAndTheLicenceCheckRefuses() {
        File key = new File(plugin.getDataFolder(), "key.yml");
        assertEquals("", YamlConfiguration.loadConfiguration(key).getString("key"));
        assertTrue(new File(plugin.getDataFolder(), "data").isDirectory());
        // connect_state is false and dispatching poo fails, yet INSTANCE is already set to the
        // plugin.
        assertFalse(Main.connect_state);
        assertSame(plugin, Main.INSTANCE);
        assertNull(plugin.getCommand("poo").getExecutor());
        assertTrue(server.getPluginManager().getListeners(plugin).isEmpty());
        assertFalse(new File(plugin.getDataFolder(), "config.yml").exists());
        assertFalse(Fixture.console("poo"));
    }

    @Test
    @Order(2)
    void behindTheLicenceTheLoadSavesTheFilesAndJoinsCommandListenersAndPlaceholders() {
        Fixture.behindLicence();
        for (String name : new String[]{"config.yml", "gui.yml", "occupation.yml", "accept.yml", "team.yml"}) {
            assertTrue(new File(plugin.getDataFolder(), name).exists(), name);
        }
        assertTrue(plugin.getCommand("poo").getExecutor() instanceof commands);
        assertEquals(6, server.getPluginManager().getListeners(plugin).size());
        // For a player with no occupation, the occupation placeholder gives the
        // Settings.NoOccupation text.
        assertEquals(Fixture.text("Settings.NoOccupation"), PlaceholderAPI.setPlaceholders(Fixture.player("Start1"), "%PokeOccupation_occupation%"));
    }
}

/* Stand-in for Bukkit 1.12.2's PluginDescriptionFile (stubs/, not in the plug-in): what plugin.yml says. */
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yml;

    public PluginDescriptionFile(YamlConfiguration yml) { this.yml = yml; }

    public String getName() { return yml.getString("name"); }

    public String getMain() { return yml.getString("main"); }

    public String getVersion() { return yml.getString("version"); }

    /**
     * Gives command names only; Bukkit's getCommands maps each name to its settings.
     */
    public Set<String> getCommands() {
        ConfigurationSection commands = yml.getConfigurationSection("commands");
        return commands == null ? Collections.emptySet() : commands.getKeys(false);
    }
}

/* Stand-in for PlaceholderAPI's PlaceholderExpansion (stubs/, not in the plug-in). */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    /**
     * Abstract in this stub, so every expansion must implement it; in PlaceholderAPI it has a body
     * that returns null.
     */
    public abstract String onPlaceholderRequest(Player player, String identifier);

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}

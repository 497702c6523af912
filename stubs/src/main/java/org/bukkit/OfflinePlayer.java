/* Stand-in for Bukkit 1.12.2's OfflinePlayer (stubs/, not in the plug-in); its UUID is the offline-mode one. */
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OfflinePlayer {
    private final String name;
    private final UUID uuid;

    public OfflinePlayer(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return uuid; }

    public boolean isOnline() { return false; }
}

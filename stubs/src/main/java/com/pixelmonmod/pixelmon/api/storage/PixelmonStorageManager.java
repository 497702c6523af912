/* Stand-in for Pixelmon's storage manager (stubs/, not in the plug-in): a party for each player. */
package com.pixelmonmod.pixelmon.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PixelmonStorageManager {
    private final Map<UUID, PlayerPartyStorage> parties = new ConcurrentHashMap<>();

    public PlayerPartyStorage getParty(UUID uuid) { return parties.computeIfAbsent(uuid, u -> new PlayerPartyStorage()); }
}

/* Stand-in for Pixelmon's PlayerPartyStorage (stubs/, not in the plug-in): up to six Pokémon. */
package com.pixelmonmod.pixelmon.api.storage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public class PlayerPartyStorage {
    private final List<Pokemon> team = new CopyOnWriteArrayList<>();

    public List<Pokemon> getTeam() { return team; }

    public boolean add(Pokemon pokemon) { return team.size() < 6 && team.add(pokemon); }

    public void heal() { team.forEach(Pokemon::heal); }
}

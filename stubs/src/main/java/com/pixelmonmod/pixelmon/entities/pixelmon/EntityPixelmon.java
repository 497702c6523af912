/* Stand-in for Pixelmon's EntityPixelmon (stubs/, not in the plug-in): a Pokémon out in the world. */
package com.pixelmonmod.pixelmon.entities.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.entity.Entity;

public class EntityPixelmon extends Entity {
    private final Pokemon pokemon;
    private final boolean boss;

    public EntityPixelmon(Pokemon pokemon, boolean boss) {
        this.pokemon = pokemon;
        this.boss = boss;
        pokemon.setPixelmon(this);
    }

    public Pokemon getPokemonData() { return pokemon; }

    public boolean isBossPokemon() { return boss; }
}

/* Stand-in for Pixelmon's PixelmonWrapper (stubs/, not in the plug-in): a Pokémon in a battle. */
package com.pixelmonmod.pixelmon.battles.controller.participants;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public class PixelmonWrapper {
    public final Pokemon pokemon;

    public PixelmonWrapper(Pokemon pokemon) { this.pokemon = pokemon; }
}

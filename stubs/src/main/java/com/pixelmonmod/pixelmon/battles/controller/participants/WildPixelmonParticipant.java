/* Stand-in for Pixelmon's WildPixelmonParticipant (stubs/, not in the plug-in): the wild side of a battle. */
package com.pixelmonmod.pixelmon.battles.controller.participants;

import java.util.ArrayList;
import java.util.Arrays;

public class WildPixelmonParticipant {
    public final ArrayList<PixelmonWrapper> controlledPokemon;

    public WildPixelmonParticipant(PixelmonWrapper... pokemon) { controlledPokemon = new ArrayList<>(Arrays.asList(pokemon)); }
}

/* Stand-in for Pixelmon's BreedEvent (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.events;

import java.util.UUID;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraftforge.fml.common.eventhandler.Event;

public class BreedEvent extends Event {
    /** A player collects an egg from a ranch block. */
    public static class CollectEgg extends BreedEvent {
        public final UUID owner;
        private final Pokemon egg;

        public CollectEgg(UUID owner, Pokemon egg) {
            this.owner = owner;
            this.egg = egg;
        }

        public Pokemon getEgg() { return egg; }
    }
}

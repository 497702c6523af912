/* Stand-in for Pixelmon's ExperienceGainEvent (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.enums.ExperienceGainType;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ExperienceGainEvent extends Event {
    public final Pokemon pokemon;
    private int experience;
    private final ExperienceGainType type;

    public ExperienceGainEvent(Pokemon pokemon, int experience, ExperienceGainType type) {
        this.pokemon = pokemon;
        this.experience = experience;
        this.type = type;
    }

    public int getExperience() { return experience; }

    public void setExperience(int experience) { this.experience = experience; }

    public ExperienceGainType getType() { return type; }
}

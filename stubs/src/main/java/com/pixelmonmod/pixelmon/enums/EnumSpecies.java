/* Stand-in for Pixelmon's EnumSpecies (stubs/, not in the plug-in): the species the shipped files name. */
package com.pixelmonmod.pixelmon.enums;

public enum EnumSpecies {
    Pikachu, Magikarp, Gyarados, Lapras, Dratini, Eevee;

    /**
     * A name not among these six gives null here, whereas Pixelmon's enum holds every species.
     */
    public static EnumSpecies getFromNameAnyCase(String name) {
        for (EnumSpecies species : values()) {
            if (species.name().equalsIgnoreCase(name)) return species;
        }
        return null;
    }
}

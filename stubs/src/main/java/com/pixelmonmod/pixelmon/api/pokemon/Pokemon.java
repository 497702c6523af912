/* Stand-in for Pixelmon's Pokemon (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.entities.pixelmon.EntityPixelmon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.IVStore;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.Moveset;
import com.pixelmonmod.pixelmon.enums.EnumGrowth;
import com.pixelmonmod.pixelmon.enums.EnumSpecies;

import net.minecraft.entity.player.EntityPlayerMP;

public class Pokemon {
    private EnumSpecies species;
    private int level;
    private boolean shiny;
    private EnumGrowth growth = EnumGrowth.Ordinary;
    private final IVStore ivs = new IVStore();
    private final Moveset moveset = new Moveset();
    private boolean egg;
    private int health;
    private EntityPlayerMP owner;
    private EntityPixelmon entity;

    public Pokemon(EnumSpecies species, int level) {
        this.species = species;
        this.level = level;
        this.health = getMaxHealth();
    }

    public EnumSpecies getSpecies() { return species; }

    public void setSpecies(EnumSpecies species) { this.species = species; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public boolean isShiny() { return shiny; }

    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public EnumGrowth getGrowth() { return growth; }

    public void setGrowth(EnumGrowth growth) { this.growth = growth; }

    public IVStore getIVs() { return ivs; }

    public Moveset getMoveset() { return moveset; }

    public boolean isEgg() { return egg; }

    public void setEgg(boolean egg) { this.egg = egg; }

    public void hatchEgg() { egg = false; }

    /**
     * Max health here is a fixed 10 + 2 × level (level 5 gives 20), unlike Pixelmon, which derives
     * it from base stats, IVs, EVs and level.
     */
    public int getMaxHealth() { return 10 + level * 2; }

    public int getHealth() { return health; }

    public void setHealth(int health) { this.health = health; }

    public void heal() { health = getMaxHealth(); }

    public EntityPlayerMP getPlayerOwner() { return owner; }

    public void setPlayerOwner(EntityPlayerMP owner) { this.owner = owner; }

    public EntityPixelmon getPixelmonIfExists() { return entity; }

    public void setPixelmon(EntityPixelmon entity) { this.entity = entity; }
}

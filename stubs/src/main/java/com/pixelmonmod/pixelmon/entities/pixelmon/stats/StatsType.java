/* Stand-in for Pixelmon's StatsType (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.entities.pixelmon.stats;

public enum StatsType {
    HP, Attack, Defence, SpecialAttack, SpecialDefence, Speed
}

/* Stand-in for Pixelmon's IVStore (stubs/, not in the plug-in): an IV for each stat. */
package com.pixelmonmod.pixelmon.entities.pixelmon.stats;

public class IVStore {
    private final int[] values = new int[StatsType.values().length];

    public int get(StatsType stat) { return values[stat.ordinal()]; }

    public void set(StatsType stat, int value) { values[stat.ordinal()] = value; }
}

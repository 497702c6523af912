/* Stand-in for Pixelmon's Moveset (stubs/, not in the plug-in): four move slots. */
package com.pixelmonmod.pixelmon.entities.pixelmon.stats;

public class Moveset {
    private final String[] moves = {"Tackle", null, null, null};

    public String get(int slot) { return moves[slot]; }

    public void set(int slot, String move) { moves[slot] = move; }
}

/* Stand-in for Bukkit 1.12.2's Material (stubs/, not in the plug-in): the materials the shipped files name, with
   their 1.12 ids. */
package org.bukkit;

public enum Material {
    AIR(0), CHEST(54), ANVIL(145), STAINED_GLASS_PANE(160), BARRIER(166), DIAMOND(264), DIAMOND_SWORD(276),
    DIAMOND_PICKAXE(278), PAPER(339), BOOK(340), EGG(344), FISHING_ROD(346), EXP_BOTTLE(384), EMERALD(388),
    SKULL_ITEM(397), NAME_TAG(421);

    private final int id;

    Material(int id) { this.id = id; }

    public int getId() { return id; }

    /**
     * Ids of unlisted materials give null here, even valid ones.
     */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        return null;
    }
}

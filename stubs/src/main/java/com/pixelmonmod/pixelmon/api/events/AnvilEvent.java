/* Stand-in for Pixelmon's AnvilEvent (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.events;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AnvilEvent extends Event {
    /** A player finished smithing an item on a Pixelmon anvil. */
    public static class FinishedSmith extends AnvilEvent {
        public final EntityPlayerMP player;
        private final ItemStack item;

        public FinishedSmith(EntityPlayerMP player, ItemStack item) {
            this.player = player;
            this.item = item;
        }

        public ItemStack getItem() { return item; }
    }
}

/* Stand-in for Pixelmon's CaptureEvent (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.entities.pixelmon.EntityPixelmon;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.Event;

public class CaptureEvent extends Event {
    public final EntityPlayerMP player;

    protected CaptureEvent(EntityPlayerMP player) { this.player = player; }

    /** A thrown ball starts its capture; the catch rate may be changed. */
    public static class StartCapture extends CaptureEvent {
        private int catchRate;

        public StartCapture(EntityPlayerMP player, int catchRate) {
            super(player);
            this.catchRate = catchRate;
        }

        public int getCatchRate() { return catchRate; }

        public void setCatchRate(int catchRate) { this.catchRate = catchRate; }
    }

    /** A capture succeeded. */
    public static class SuccessfulCapture extends CaptureEvent {
        private final EntityPixelmon pokemon;

        public SuccessfulCapture(EntityPlayerMP player, EntityPixelmon pokemon) {
            super(player);
            this.pokemon = pokemon;
        }

        public EntityPixelmon getPokemon() { return pokemon; }
    }
}

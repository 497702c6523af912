/* Stand-in for Pixelmon's FishingEvent (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.events;

import java.util.Optional;

import com.pixelmonmod.pixelmon.entities.pixelmon.EntityPixelmon;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraftforge.fml.common.eventhandler.Event;

public class FishingEvent extends Event {
    public final EntityPlayerMP player;
    public final EntityFishHook fishHook;

    protected FishingEvent(EntityPlayerMP player, EntityFishHook fishHook) {
        this.player = player;
        this.fishHook = fishHook;
    }

    /** Something bites; the marks shown over the hook may be changed. */
    public static class Catch extends FishingEvent {
        private int displayedMarks = 1;

        public Catch(EntityPlayerMP player, EntityFishHook fishHook) { super(player, fishHook); }

        public int getDisplayedMarks() { return displayedMarks; }

        public void setDisplayedMarks(int displayedMarks) { this.displayedMarks = displayedMarks; }
    }

    /** The rod is reeled in, with what was caught if anything. */
    public static class Reel extends FishingEvent {
        public final Optional<Entity> optEntity;

        public Reel(EntityPlayerMP player, EntityFishHook fishHook, Entity caught) {
            super(player, fishHook);
            optEntity = Optional.ofNullable(caught);
        }

        public boolean isPokemon() { return optEntity.isPresent() && optEntity.get() instanceof EntityPixelmon; }
    }
}

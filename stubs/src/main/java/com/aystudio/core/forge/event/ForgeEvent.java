/* Stand-in for AyCore's ForgeEvent (stubs/, not in the plug-in): a Bukkit event that carries a Forge event. */
package com.aystudio.core.forge.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ForgeEvent extends org.bukkit.event.Event {
    private final Event forgeEvent;

    public ForgeEvent(Event forgeEvent) { this.forgeEvent = forgeEvent; }

    public Event getForgeEvent() { return forgeEvent; }
}

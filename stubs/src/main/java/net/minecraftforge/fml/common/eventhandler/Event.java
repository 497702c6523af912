/* Stand-in for Forge 1.12.2's Event (stubs/, not in the plug-in). */
package net.minecraftforge.fml.common.eventhandler;

/**
 * Empty here, unlike Forge's Event, which also carries cancellation and a result.
 */
public class Event {
}

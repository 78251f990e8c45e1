// Stand-in for NeoForge's ModConfigEvent, posted on the mod bus. Not NeoForge's code.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public abstract class ModConfigEvent extends Event {
    /** Posted after a config file was changed and read again. */
    public static class Reloading extends ModConfigEvent { }
}

package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/**
 * Stand-in for NeoForge's game event bus holder. Not final here: standin.Host gives each start a
 * fresh bus.
 */
public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}

// Stand-in for NeoForge (host): the game event bus, a real bus. The host puts a new one here each
// time it starts a game in this process.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}

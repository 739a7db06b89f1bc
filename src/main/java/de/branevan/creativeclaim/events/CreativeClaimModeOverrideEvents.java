/*
 * Loads the mode override store once the server has started, so admin-forced and personal modes
 * are ready before players are refreshed.
 */
package de.branevan.creativeclaim.events;

import de.branevan.creativeclaim.data.CreativeClaimModeOverrideStore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@EventBusSubscriber(modid = "creativeclaim")
public class CreativeClaimModeOverrideEvents {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        CreativeClaimModeOverrideStore.load(event.getServer());
    }
}

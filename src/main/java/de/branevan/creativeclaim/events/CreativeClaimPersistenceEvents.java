/*
 * Writes all mod data while the server stops: main data, then mode overrides, then a flush of
 * per-claim trusts and per-profile modes, followed by a log line. The calls run in sequence, so if
 * one throws, the later saves and the log are skipped.
 */
package de.branevan.creativeclaim.events;

import de.branevan.creativeclaim.Creativeclaim;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.CreativeClaimModeOverrideStore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@EventBusSubscriber(modid = "creativeclaim")
public class CreativeClaimPersistenceEvents {

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CreativeClaimDataManager.save();
        CreativeClaimModeOverrideStore.save(event.getServer());
        CreativeClaimPerClaimTrusts.flush(event.getServer());
        CreativeClaimPerProfileModes.flush(event.getServer());
        Creativeclaim.LOGGER.info("Creative Claim data saved on server stop.");
    }
}

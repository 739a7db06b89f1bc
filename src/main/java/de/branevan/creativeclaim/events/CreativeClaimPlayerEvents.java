/*
 * Handles server player login and logout. Login registers the player, delivers pending messages
 * and saves; logout drops cached status so the next refresh resends it.
 */
package de.branevan.creativeclaim.events;

import de.branevan.creativeclaim.data.CreativeClaimDataManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class CreativeClaimPlayerEvents {

    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CreativeClaimDataManager.registerPlayer(player);
        CreativeClaimDataManager.deliverPendingMessages(player);
        CreativeClaimDataManager.save();

        // Applies the area mode at once instead of waiting for the next fourth tick.
        CreativeClaimClaimEvents.refreshNow(player);
    }

    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CreativeClaimClaimEvents.clearPlayerState(player.getUUID());
    }
}

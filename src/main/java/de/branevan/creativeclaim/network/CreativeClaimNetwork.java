/*
 * Registers the mod's six custom payloads, holds their handlers, and keeps a per-player cache that
 * suppresses repeated status packets. Three payloads go from server to client (status, open chat,
 * mode menu) and three from client to server (cancel home, mode menu request, mode select). The
 * menu flow runs from the request to the mode menu sent back to the client, then to the mode
 * select. Each handler defers its work with enqueueWork onto the main thread. syncStatus and
 * clearStatusCache share LAST_STATUS.
 */
package de.branevan.creativeclaim.network;

import de.branevan.creativeclaim.client.CreativeClaimClientChatInput;
import de.branevan.creativeclaim.client.CreativeClaimClientStatus;
import de.branevan.creativeclaim.client.CreativeClaimGameModeSwitcherScreen;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimPlayerModeController;
import de.branevan.creativeclaim.home.CreativeClaimHomeTeleportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class CreativeClaimNetwork {
    /**
     * Last status key sent to each player, read and written only by syncStatus and cleared by
     * clearStatusCache.
     */
    private static final Map<UUID, String> LAST_STATUS = new HashMap<>();

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads are registered under version 2.2, and playToClient or playToServer fixes
        // which side may receive each one.
        PayloadRegistrar registrar = event.registrar("2.2");

        registrar.playToClient(
                CreativeClaimStatusPayload.TYPE,
                CreativeClaimStatusPayload.STREAM_CODEC,
                CreativeClaimNetwork::handleStatus
        );

        registrar.playToServer(
                CreativeClaimCancelHomePayload.TYPE,
                CreativeClaimCancelHomePayload.STREAM_CODEC,
                CreativeClaimNetwork::handleCancelHome
        );

        registrar.playToClient(
                CreativeClaimOpenChatPayload.TYPE,
                CreativeClaimOpenChatPayload.STREAM_CODEC,
                CreativeClaimNetwork::handleOpenChat
        );

        registrar.playToServer(
                CreativeClaimModeMenuRequestPayload.TYPE,
                CreativeClaimModeMenuRequestPayload.STREAM_CODEC,
                CreativeClaimNetwork::handleModeMenuRequest
        );

        registrar.playToClient(
                CreativeClaimModeMenuPayload.TYPE,
                CreativeClaimModeMenuPayload.STREAM_CODEC,
                CreativeClaimNetwork::handleModeMenu
        );

        registrar.playToServer(
                CreativeClaimModeSelectPayload.TYPE,
                CreativeClaimModeSelectPayload.STREAM_CODEC,
                CreativeClaimNetwork::handleModeSelect
        );
    }

    private static void handleStatus(CreativeClaimStatusPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> CreativeClaimClientStatus.set(
                payload.bypass(),
                payload.builderpass(),
                payload.hybrid()
        ));
    }

    /**
     * cancel is called with showMessage false, so the player sees the action-bar notice but no
     * chat line, and nothing at all when no teleport was pending.
     */
    private static void handleCancelHome(CreativeClaimCancelHomePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                CreativeClaimHomeTeleportManager.cancel(player, false);
            }
        });
    }

    private static void handleOpenChat(CreativeClaimOpenChatPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (payload.open()) {
                CreativeClaimClientChatInput.openChat();
            }
        });
    }

    private static void handleModeMenuRequest(CreativeClaimModeMenuRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // A request with open false is dropped without any reply.
            if (!payload.open()) {
                return;
            }

            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            CreativeClaimPlayerModeController.ModeMenuState state = CreativeClaimPlayerModeController.getMenuState(player);

            // A zero mask means no mode is selectable here, so no menu is sent and the player gets
            // an action-bar notice instead.
            if (state.allowedMask() == 0) {
                player.displayClientMessage(Component.literal("No Creative Claim mode switch is available here.")
                        .withStyle(ChatFormatting.RED), true);
                return;
            }

            // The current mode travels as an int from encode, and handleModeSelect reads the
            // client's answer back with decode.
            PacketDistributor.sendToPlayer(player, new CreativeClaimModeMenuPayload(
                    state.allowedMask(),
                    CreativeClaimPlayerModeController.encode(state.current())
            ));
        });
    }

    private static void handleModeMenu(CreativeClaimModeMenuPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> CreativeClaimGameModeSwitcherScreen.open(payload.allowedMask(), payload.selectedMode()));
    }

    private static void handleModeSelect(CreativeClaimModeSelectPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            GameModeAction requested = CreativeClaimPlayerModeController.decode(payload.selectedMode());

            // When select returns false, the player gets an action-bar refusal and nothing else is
            // done here.
            if (!CreativeClaimPlayerModeController.select(player, requested)) {
                player.displayClientMessage(Component.literal("That Creative Claim mode is not allowed here.")
                        .withStyle(ChatFormatting.RED), true);
            }
        });
    }

    /**
     * Builds a key such as true:false:true and sends a status payload only when it differs from
     * the last one sent to that player. Repeated calls with the same flags therefore send nothing.
     */
    public static void syncStatus(ServerPlayer player, boolean bypass, boolean builderpass, boolean hybrid) {
        String value = bypass + ":" + builderpass + ":" + hybrid;
        UUID uuid = player.getUUID();

        if (value.equals(LAST_STATUS.get(uuid))) {
            return;
        }

        LAST_STATUS.put(uuid, value);
        PacketDistributor.sendToPlayer(player, new CreativeClaimStatusPayload(bypass, builderpass, hybrid));
    }

    /**
     * Dropping the cached key makes the next syncStatus for this player send even when the flags
     * are unchanged.
     */
    public static void clearStatusCache(UUID playerId) {
        LAST_STATUS.remove(playerId);
    }
}

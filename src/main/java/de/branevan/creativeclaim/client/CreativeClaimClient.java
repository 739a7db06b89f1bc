/*
 * Registers the H key mapping and the two HUD layers on the mod bus, and a per-tick handler on the
 * game bus. Each tick turns H presses into the "cc" command and reads Escape and F3+F4 directly
 * through GLFW. A packet goes to the server only on the tick a key goes down, not while it is
 * held.
 */
package de.branevan.creativeclaim.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.branevan.creativeclaim.network.CreativeClaimCancelHomePayload;
import de.branevan.creativeclaim.network.CreativeClaimModeMenuRequestPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class CreativeClaimClient {
    private static final KeyMapping OPEN_MENU =
            new KeyMapping(
                    "key.creativeclaim.open_menu",
                    InputConstants.Type.KEYSYM,
                    InputConstants.KEY_H,
                    "key.categories.creativeclaim"
            );

    /**
     * Key state from the previous tick, used to send each packet once per press.
     */
    private static boolean wasEscapeDown;
    private static boolean wasF3F4Down;

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(CreativeClaimClient::registerKeyMappings);
        modEventBus.addListener(CreativeClaimSurvivalHudOverlay::registerGuiLayers);
        modEventBus.addListener(CreativeClaimStatusHudOverlay::registerGuiLayers);

        NeoForge.EVENT_BUS.addListener(CreativeClaimClient::onClientTick);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Loops so that several H presses within one tick each send the command; a press made
        // while no player is connected is consumed and dropped.
        while (OPEN_MENU.consumeClick()) {
            if (minecraft.player != null && minecraft.player.connection != null) {
                minecraft.player.connection.sendCommand("cc");
            }
        }

        // Claim-menu key combos:
        // - Cancel requested home teleport with ESC.
        // - Switch allowed game mode with F3+F4 (only while gameplay, no screen open).
        if (minecraft.player == null || minecraft.getWindow() == null) {
            // Clearing the state here means a key still held when a player appears counts as a
            // fresh press on the next tick.
            wasEscapeDown = false;
            wasF3F4Down = false;
            return;
        }

        long window = minecraft.getWindow().getWindow();
        boolean escapeDown = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_ESCAPE);
        // Escape is checked whether or not a screen is open, unlike F3+F4 below.
        if (escapeDown && !wasEscapeDown) {
            PacketDistributor.sendToServer(new CreativeClaimCancelHomePayload(true));
        }
        wasEscapeDown = escapeDown;

        boolean f3Down = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_F3);
        boolean f4Down = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_F4);
        boolean f3f4Down = f3Down && f4Down;
        // The previous-state flag is updated even when an open screen blocks the request, so
        // closing the screen while still holding F3+F4 sends nothing.
        if (f3f4Down && !wasF3F4Down && minecraft.screen == null) {
            PacketDistributor.sendToServer(new CreativeClaimModeMenuRequestPayload(true));
        }
        wasF3F4Down = f3f4Down;
    }
}

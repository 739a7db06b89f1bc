package de.branevan.creativeclaim.client;

import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client-only no-op hook for screen render events; it does not change
 * menu/chest rendering.
 */
public class CreativeClaimMenuMaskOverlay {
    /**
     * Draws nothing, so the screen stays as already rendered.
     */
    public static void onScreenRenderPost(final ScreenEvent.Render.Post event) {
        // Intentionally left empty.
    }
}

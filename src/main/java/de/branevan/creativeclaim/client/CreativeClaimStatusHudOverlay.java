package de.branevan.creativeclaim.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Small always-on HUD overlay for active Creative Claim admin modes.
 *
 * It renders:
 * - "Bypass enabled" when bypass is active for this player.
 * - "Builderpass enabled" when builderpass is active for this player.
 *
 * Both entries can be visible at the same time.
 */
public class CreativeClaimStatusHudOverlay {
    private static final ResourceLocation LAYER_ID = ResourceLocation.fromNamespaceAndPath("creativeclaim", "status_hud");

    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Drawn above all other layers, so the text sits over the vanilla HUD.
        event.registerAboveAll(LAYER_ID, CreativeClaimStatusHudOverlay::render);
    }

    private static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Hidden while the GUI is hidden with F1.
        if (player == null || minecraft.options.hideGui) return;

        boolean bypass = CreativeClaimClientStatus.isBypass();
        boolean builderpass = CreativeClaimClientStatus.isBuilderpass();
        if (!bypass && !builderpass) return;

        // Smaller, non-intrusive HUD in the bottom-left corner.
        float scale = 0.7f;
        int lines = (bypass && builderpass ? 2 : 1);
        int x = 4;
        // y is in unscaled units. With two lines it is guiHeight - 22, keeping both lines above
        // the bottom edge.
        int y = guiGraphics.guiHeight() - 6 - lines * 8;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(scale, scale, 1.0f);
        // Coordinates are divided by scale because the pose is scaled. x 4 becomes 6 and is drawn
        // at about 4.2. A line height of 9 becomes 13, about 9.1 on screen.
        int scaledX = Math.round(x / scale);
        int scaledY = Math.round(y / scale);
        int lineHeight = Math.round(9f / scale);
        if (bypass) {
            guiGraphics.drawString(minecraft.font, "Bypass enabled", scaledX, scaledY, 0x55FF55, true);
            scaledY += lineHeight;
        }
        if (builderpass) {
            guiGraphics.drawString(minecraft.font, "Builderpass enabled", scaledX, scaledY, 0x55FF55, true);
        }
        // Popping restores the matrix so later layers are not drawn at 0.7 scale.
        guiGraphics.pose().popPose();
    }
}

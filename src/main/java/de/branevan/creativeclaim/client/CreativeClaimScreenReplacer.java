/*
 * Swaps a chest screen whose title starts with "Creative Claim" for a CreativeClaimChestOnlyScreen
 * built on the same menu, player inventory and title. Other screens pass through unchanged.
 */
package de.branevan.creativeclaim.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

// ONLY RUN ON CLIENT
@EventBusSubscriber(modid = "creativeclaim", value = Dist.CLIENT)
public class CreativeClaimScreenReplacer {
    public static void onScreenInit(final ScreenEvent.Init.Post event) {

    }

    @SubscribeEvent
    public static void onScreenOpening(final ScreenEvent.Opening event) {
        Screen screen = event.getNewScreen();
        // Leaves the replacement screen as it is, so it is not wrapped again if it passes through
        // this event.
        if (screen instanceof CreativeClaimChestOnlyScreen) {
            return;
        }

        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            if (containerScreen.getMenu() instanceof ChestMenu menu) {
                if (containerScreen.getTitle() == null || !containerScreen.getTitle().getString().startsWith("Creative Claim"))
                    return;

                // Without a local player there is no inventory to pass, so the normal chest screen
                // opens instead.
                if (Minecraft.getInstance().player == null) return;

                event.setNewScreen(new CreativeClaimChestOnlyScreen(menu, Minecraft.getInstance().player.getInventory(), containerScreen.getTitle()));
            }
        }
    }
}

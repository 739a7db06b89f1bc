package de.branevan.creativeclaim.client;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Blocks vanilla's quick game mode switcher screen, which vanilla opens with
 * the F3+F4 key combo. Replacing it with null means the vanilla switcher can
 * never be opened or used.
 */
@EventBusSubscriber(modid = "creativeclaim", value = Dist.CLIENT)
public class CreativeClaimGameModeScreenInterceptor {
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Screen newScreen = event.getNewScreen();
        if (newScreen == null) return;
        // Matches on the simple class name, not the type. This mod's own switcher has a different
        // name, so it is not blocked.
        if (newScreen.getClass().getSimpleName().equals("GameModeSwitcherScreen")) {
            // Do not open vanilla's GameModeSwitcherScreen.
            event.setNewScreen(null);
        }
    }
}

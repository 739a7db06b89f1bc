// Stand-in for Minecraft 1.21.4 (host): vanilla's F3+F4 game mode switcher.
package net.minecraft.client.gui.screens.debug;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GameModeSwitcherScreen extends Screen {
    public GameModeSwitcherScreen() {
        super(Component.literal("Game Mode Switcher"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the title is drawn here; the game also draws the mode icons.
        graphics.drawCenteredString(font, title, width / 2, 31, 0xFFFFFF);
    }
}

package de.branevan.creativeclaim.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

/**
 * Small client helper to open an empty chat screen from the menu.
 */
public class CreativeClaimClientChatInput {
    public static void openChat() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) return;

        // Replaces whatever screen is open with chat, starting with empty input.
        minecraft.setScreen(new ChatScreen(""));
    }
}

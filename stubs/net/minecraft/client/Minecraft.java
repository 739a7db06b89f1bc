// Stand-in for Minecraft 1.21.4's client (host). It opens screens through NeoForge's
// ScreenEvent.Opening, hands key presses and clicks to the open screen or, with none open, to the
// HUD toggle, vanilla's F3+F4 switcher and the key mappings, and prints one frame of the screen
// with the HUD layers over it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.debug.GameModeSwitcherScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final Window window = new Window();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    // The player at the client joins the server in this process.
    public void joinServer(ServerPlayer serverPlayer) {
        ClientPacketListener connection = new ClientPacketListener(this, serverPlayer);
        serverPlayer.client = connection;
        player = new LocalPlayer(this, connection, serverPlayer.getGameProfile());
        gameMode = new MultiPlayerGameMode(connection);
    }

    public void leaveServer() {
        screen = null;
        player = null;
        gameMode = null;
    }

    // A screen that is opened goes through ScreenEvent.Opening first; the screen that the event
    // leaves is the one that opens, and none when it leaves null.
    public void setScreen(Screen newScreen) {
        Screen next = newScreen;
        if (next != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (event.isCanceled()) return;
            next = event.getNewScreen();
        }
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void keyPress(int key) {
        InputConstants.setKeyDown(key, true);
        if (screen != null) {
            screen.keyPressed(key, 0, 0);
        } else if (key == GLFW.GLFW_KEY_F1) {
            options.hideGui = !options.hideGui;
        } else if (key == GLFW.GLFW_KEY_F4 && InputConstants.isKeyDown(window.getWindow(), GLFW.GLFW_KEY_F3)) {
            setScreen(new GameModeSwitcherScreen());
        } else {
            options.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
        }
    }

    public void keyRelease(int key) {
        InputConstants.setKeyDown(key, false);
        if (screen != null) screen.keyReleased(key, 0, 0);
    }

    public void mouseClick(double x, double y) {
        if (screen != null) screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    public void renderFrame() {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen == null) {
            System.out.println("[client] screen: none");
        } else {
            System.out.println("[client] screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
            screen.render(graphics, -1, -1, 0.0F);
        }
        guiLayers.forEach((id, layer) -> {
            System.out.println("[client] layer " + id);
            layer.render(graphics, DeltaTracker.ZERO);
        });
    }
}

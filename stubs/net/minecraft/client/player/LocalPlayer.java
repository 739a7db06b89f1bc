// Stand-in for Minecraft 1.21.4 (host): the player at the client, with its connection to the
// server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private final Level level = new Level(Level.OVERWORLD, true);

    public LocalPlayer(Minecraft minecraft, ClientPacketListener connection, GameProfile gameProfile) {
        super(gameProfile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public Level level() {
        return level;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[client] " + (overlay ? "action bar: " : "chat: ") + message);
    }

    // Closing on the client tells the server, which closes its menu too.
    public void closeContainer() {
        connection.serverPlayer().doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = null;
        minecraft.setScreen(null);
    }
}

// Stand-in for Minecraft 1.21.4 (host): sends the client's clicks on menu slots to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        connection.serverPlayer().handleContainerClick(containerId, slotId, mouseButton, clickType);
    }
}

// Stand-in for Minecraft 1.21.4 (host): the client's connection to the server in the same
// process. It sends commands to the server and handles what the server sends about menus.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    // The player on the server that this connection reaches.
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    // The client makes its own copy of the menu and opens vanilla's screen for it.
    public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
        ChestMenu menu = type.create(containerId, minecraft.player.getInventory());
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(new ContainerScreen(menu, minecraft.player.getInventory(), title));
    }

    public void handleContainerContent(int containerId, List<ItemStack> items) {
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        for (int slot = 0; slot < items.size(); slot++) {
            menu.getSlot(slot).set(items.get(slot));
        }
    }

    public void handleContainerClose(int containerId) {
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        minecraft.player.clientSideCloseContainer();
    }
}

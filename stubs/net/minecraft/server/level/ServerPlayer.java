// Stand-in for Minecraft 1.21.4 (host): a player on the server. What the player is told is printed
// with the player's name; menus and payloads go to the client when this player is the one at the
// client of the host.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    // The client connection of the player at the client; null for every other player.
    public ClientPacketListener client;
    private ServerLevel level;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(gameProfile);
        this.server = server;
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public boolean setGameMode(GameType gameType) {
        if (!gameMode.changeGameModeForPlayer(gameType)) return false;
        onUpdateAbilities();
        return true;
    }

    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        teleportTo(x, y, z);
    }

    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getProfilePermissions(getGameProfile()));
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[" + getGameProfile().getName() + "] " + (overlay ? "action bar: " : "chat: ") + message);
    }

    // The old menu is closed first; the new one opens on the client and its slots are sent.
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        if (client != null) client.handleOpenScreen(menu.containerId, menu.getType(), provider.getDisplayName());
        menu.setSynchronizer(this::sendContainerContent);
        menu.broadcastChanges();
        return OptionalInt.of(menu.containerId);
    }

    private void sendContainerContent(AbstractContainerMenu menu) {
        if (client == null) return;
        List<ItemStack> items = new ArrayList<>();
        menu.slots.forEach(slot -> items.add(slot.getItem().copy()));
        client.handleContainerContent(menu.containerId, items);
    }

    // Closed by the server: the client is told to close its screen.
    public void closeContainer() {
        int containerId = containerMenu == null ? 0 : containerMenu.containerId;
        doCloseContainer();
        if (client != null) client.handleContainerClose(containerId);
    }

    // Closed by the client, or as part of closeContainer.
    public void doCloseContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    // The click packet of a menu slot: the open menu handles it, then its slots go to the client.
    public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = containerMenu;
        if (menu == null || menu.containerId != containerId || !menu.stillValid(this)) return;
        menu.clicked(slotId, button, clickType, this);
        if (containerMenu == menu) menu.broadcastChanges();
    }
}

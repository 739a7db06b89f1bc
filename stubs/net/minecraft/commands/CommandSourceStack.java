// Stand-in for Minecraft 1.21.4 (host): who runs a command, with that one's permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    // With broadcastToAdmins, the other operators online see the message too, in gray brackets.
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (!broadcastToAdmins) return;
        String name = player == null ? "Server" : player.getGameProfile().getName();
        // The game also checks the sendCommandFeedback game rule first and sets this text in
        // italics; this stub does neither.
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && other.hasPermissions(2)) {
                other.sendSystemMessage(Component.literal("[" + name + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY));
            }
        }
    }

    public void sendFailure(Component message) {
        tell(Component.literal(message.getString()).withStyle(ChatFormatting.RED));
    }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[Server] " + message);
    }
}

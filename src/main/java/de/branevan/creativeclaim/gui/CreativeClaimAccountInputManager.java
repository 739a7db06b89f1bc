package de.branevan.creativeclaim.gui;

import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.network.CreativeClaimOpenChatPayload;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Adds a Minecraft account by name from the player menu: the player types the name into the chat
 * that opens, and that line becomes the input instead of a chat message.
 */
public class CreativeClaimAccountInputManager {
    /**
     * Players whose next chat line is an account name. The entry is removed by that line.
     */
    private static final Set<UUID> WAITING_FOR_NAME = ConcurrentHashMap.newKeySet();

    public static void start(ServerPlayer player) {
        WAITING_FOR_NAME.add(player.getUUID());
        player.closeContainer();
        player.sendSystemMessage(Component.literal("Type the Minecraft account name in chat.").withStyle(ChatFormatting.AQUA));
        // The client answers by opening an empty chat, ready for the name.
        PacketDistributor.sendToPlayer(player, new CreativeClaimOpenChatPayload(true));
    }

    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (!WAITING_FOR_NAME.remove(player.getUUID())) return;

        // The name is not broadcast as chat.
        event.setCanceled(true);

        CreativeClaimDataManager.AccountAddResult result = CreativeClaimDataManager.registerStrictVerifiedAccountByName(player.server, event.getRawText());
        player.sendSystemMessage(Component.literal(result.message()).withStyle(result.success() ? ChatFormatting.GREEN : ChatFormatting.RED));
        // registerStrictVerifiedAccountByName does not save, so a new or renamed entry is saved here.
        if (result.changed()) {
            CreativeClaimDataManager.save();
        }

        CreativeClaimPlayerMenu.open(player, CreativeClaimPlayerMenu.FIRST_TRUSTED_PAGE);
    }
}

/*
 * Runs a delayed, cancellable teleport to a saved home point for each player. start checks the
 * home and its dimension, then stores a pending entry of 100 ticks in a shared map keyed by player
 * UUID. tick is called per player and counts that entry down. It refreshes the action-bar
 * countdown and teleports when the count reaches zero, while cancel drops the entry. Each player
 * has at most one pending teleport, and starting another replaces it.
 */
package de.branevan.creativeclaim.home;

import de.branevan.creativeclaim.data.HomePoint;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CreativeClaimHomeTeleportManager {
    /**
     * At the standard 20 ticks per second this is the 5 seconds the start messages state, so those
     * texts must change with it.
     */
    private static final int TELEPORT_DELAY_TICKS = 100;
    private static final Map<UUID, PendingHomeTeleport> PENDING = new HashMap<>();

    public static void start(ServerPlayer player, HomePoint home, int homeIndex) {
        if (home == null) {
            player.sendSystemMessage(Component.literal("This home is not set.").withStyle(ChatFormatting.RED));
            return;
        }

        // Only same-dimension homes are accepted, because tick teleports with x, y and z alone,
        // which keeps the player in the current level.
        String currentDimension = player.serverLevel().dimension().location().toString();
        if (!currentDimension.equals(home.dimension)) {
            player.sendSystemMessage(Component.literal("This home is in another dimension. Cross-dimension homes will be added later.")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // put replaces any pending entry for this player, so the countdown restarts at the full
        // delay.
        PENDING.put(player.getUUID(), new PendingHomeTeleport(home, homeIndex, TELEPORT_DELAY_TICKS));
        player.closeContainer();
        player.sendSystemMessage(Component.literal("Home teleport starts in 5 seconds. Press ESC to cancel.")
                .withStyle(ChatFormatting.AQUA));
        // homeIndex is zero-based and shown one-based, so index 0 reads as Home 1; the true flag
        // sends the text to the action bar.
        player.displayClientMessage(Component.literal("Teleporting to Home " + (homeIndex + 1) + " in 5s - ESC cancels")
                .withStyle(ChatFormatting.AQUA), true);
    }

    /**
     * Returns true only when a pending teleport was removed. The action-bar notice always follows
     * a removal, and the chat line only when showMessage is set.
     */
    public static boolean cancel(ServerPlayer player, boolean showMessage) {
        PendingHomeTeleport removed = PENDING.remove(player.getUUID());
        if (removed != null) {
            player.displayClientMessage(Component.literal("Home teleport cancelled.").withStyle(ChatFormatting.YELLOW), true);

            if (showMessage) {
                player.sendSystemMessage(Component.literal("Home teleport cancelled.").withStyle(ChatFormatting.YELLOW));
            }

            return true;
        }

        return false;
    }

    /**
     * Each call is one countdown step, so the delay matches real time only when this runs once per
     * server tick for the player.
     */
    public static void tick(ServerPlayer player) {
        PendingHomeTeleport pending = PENDING.get(player.getUUID());

        if (pending == null) {
            return;
        }

        String currentDimension = player.serverLevel().dimension().location().toString();

        // Checked again on every step, since the player can change dimension while waiting.
        if (!currentDimension.equals(pending.home.dimension)) {
            PENDING.remove(player.getUUID());
            player.displayClientMessage(Component.literal("Home teleport cancelled: wrong dimension.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        pending.ticksLeft--;

        if (pending.ticksLeft > 0) {
            // Shows the countdown on each whole second and on every step of the last second. For
            // example, 80 shows ceil(80/20)=4s, 79 shows nothing, and 19 shows ceil(0.95)=1s.
            if (pending.ticksLeft % 20 == 0 || pending.ticksLeft < 20) {
                int seconds = Math.max(1, (int) Math.ceil(pending.ticksLeft / 20.0));
                player.displayClientMessage(Component.literal("Teleporting to Home " + (pending.homeIndex + 1) + " in " + seconds + "s - ESC cancels")
                        .withStyle(ChatFormatting.AQUA), true);
            }

            return;
        }

        // Removed before teleporting so the same entry cannot fire again on the next call.
        PENDING.remove(player.getUUID());

        player.teleportTo(
                pending.home.x,
                pending.home.y,
                pending.home.z
        );

        player.displayClientMessage(Component.literal("Teleported to Home " + (pending.homeIndex + 1) + ".")
                .withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Per-player countdown state: home and index are fixed, and only ticksLeft changes.
     */
    private static class PendingHomeTeleport {
        private final HomePoint home;
        private final int homeIndex;
        private int ticksLeft;

        private PendingHomeTeleport(HomePoint home, int homeIndex, int ticksLeft) {
            this.home = home;
            this.homeIndex = homeIndex;
            this.ticksLeft = ticksLeft;
        }
    }
}

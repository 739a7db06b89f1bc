/*
 * Keeps a per-player count of ticks during which the player is held in survival mode, and sets
 * ability flags for two states. forceSurvivalInteraction opens or extends that window and switches
 * the game mode. tickAndShouldStaySurvival is polled once per step to use the window up, and clear
 * drops it. The two apply methods both strip invulnerability and flight, and differ only in
 * instant building.
 */
package de.branevan.creativeclaim.hybrid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class CreativeClaimHybridModeManager {
    /**
     * Remaining ticks per UUID; an entry is removed once its count is spent or cleared.
     */
    private static final Map<UUID, Integer> SURVIVAL_INTERACTION_TICKS = new HashMap<>();

    public static void forceSurvivalInteraction(ServerPlayer player, int ticks) {
        UUID uuid = player.getUUID();
        int oldTicks = SURVIVAL_INTERACTION_TICKS.getOrDefault(uuid, 0);

        // Keeps the larger count, so a shorter request never cuts an open window: with 5 left, a
        // request of 3 stays at 5.
        SURVIVAL_INTERACTION_TICKS.put(uuid, Math.max(oldTicks, ticks));

        if (player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
            player.setGameMode(GameType.SURVIVAL);
        }

        applySurvivalAbilities(player);
    }

    /**
     * Returns true and decrements while the stored count is above zero. A count of 2 gives true,
     * true, then false, and the false call removes the entry.
     */
    public static boolean tickAndShouldStaySurvival(ServerPlayer player) {
        UUID uuid = player.getUUID();
        Integer ticks = SURVIVAL_INTERACTION_TICKS.get(uuid);

        if (ticks != null && ticks > 0) {
            SURVIVAL_INTERACTION_TICKS.put(uuid, ticks - 1);
            return true;
        }

        SURVIVAL_INTERACTION_TICKS.remove(uuid);
        return false;
    }

    public static void clear(ServerPlayer player) {
        SURVIVAL_INTERACTION_TICKS.remove(player.getUUID());
    }

    public static void applySurvivalAbilities(ServerPlayer player) {
        Abilities abilities = player.getAbilities();
        boolean changed = false;

        if (abilities.invulnerable) {
            abilities.invulnerable = false;
            changed = true;
        }

        if (abilities.mayfly) {
            abilities.mayfly = false;
            changed = true;
        }

        if (abilities.flying) {
            abilities.flying = false;
            changed = true;
        }

        if (abilities.instabuild) {
            abilities.instabuild = false;
            changed = true;
        }

        // onUpdateAbilities runs only when at least one flag was actually changed.
        if (changed) {
            player.onUpdateAbilities();
        }
    }

    /**
     * Like applySurvivalAbilities, except instabuild is switched on, giving instant building
     * without flight or invulnerability.
     */
    public static void applyCreativeInventoryAbilities(ServerPlayer player) {
        Abilities abilities = player.getAbilities();
        boolean changed = false;

        if (abilities.invulnerable) {
            abilities.invulnerable = false;
            changed = true;
        }

        if (abilities.mayfly) {
            abilities.mayfly = false;
            changed = true;
        }

        if (abilities.flying) {
            abilities.flying = false;
            changed = true;
        }

        if (!abilities.instabuild) {
            abilities.instabuild = true;
            changed = true;
        }

        if (changed) {
            player.onUpdateAbilities();
        }
    }
}

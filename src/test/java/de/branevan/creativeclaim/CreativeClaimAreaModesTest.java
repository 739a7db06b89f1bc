/*
 * Checks which game mode and abilities a player gets in each kind of area as they move between
 * them: their own claim, a server claim, another owner's claim with or without trust, and the
 * wilderness. The settings object from CreativeClaimDataManager is changed in place before the
 * claims are made. Mode changes are asserted only after tick lines, because the check runs on
 * ticks.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.config.CreativeClaimSettings;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.events.CreativeClaimClaimEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CreativeClaimAreaModesTest extends CreativeClaimGameTest {
    @Test
    void eachAreaGivesTheModeThatTheSettingsName() {
        CreativeClaimSettings settings = CreativeClaimDataManager.settings();
        settings.wildernessMode = GameModeAction.ADVENTURE;
        settings.serverChunkMode = GameModeAction.CREATIVE;
        // The claim arguments are taken as chunk coordinates, so chunks 0 to 3 along x belong to
        // Alice, the server, Bob and Carol. Block x 40, 56 and 24 then fall in chunks 2, 3 and 1
        // (for example 40 / 16 = 2.5, which is chunk 2).
        run("claim Alice 0 0", "claim server 1 0", "claim Bob 2 0", "claim Carol 3 0",
                "join Alice", "join Bob", "join Carol");
        // Bob trusts Alice on his global list; Carol trusts nobody.
        CreativeClaimDataManager.toggleTrust(player("Bob"), uuid("Alice"));
        ServerPlayer alice = player("Alice");

        // Right after joining, Alice is in creative with flight allowed.
        assertEquals(GameType.CREATIVE, alice.gameMode.getGameModeForPlayer());
        assertTrue(alice.getAbilities().mayfly);

        // In Bob's claim, where she is trusted, she gets the hybrid tag: creative mode with
        // instant building, but no flight and no invulnerability.
        run("tp Alice 40 64 8", "tick 4");
        assertTrue(alice.getTags().contains(CreativeClaimClaimEvents.HYBRID_TAG));
        assertEquals(GameType.CREATIVE, alice.gameMode.getGameModeForPlayer());
        assertFalse(alice.getAbilities().mayfly);
        assertFalse(alice.getAbilities().invulnerable);
        assertTrue(alice.getAbilities().instabuild);

        // Carol trusts nobody, so her claim puts Alice in survival and removes the hybrid tag.
        run("tp Alice 56 64 8", "tick 4");
        assertEquals(GameType.SURVIVAL, alice.gameMode.getGameModeForPlayer());
        assertFalse(alice.getTags().contains(CreativeClaimClaimEvents.HYBRID_TAG));

        // The server chunk follows serverChunkMode, which is set to CREATIVE above, and flight
        // comes back.
        run("tp Alice 24 64 8", "tick 4");
        assertEquals(GameType.CREATIVE, alice.gameMode.getGameModeForPlayer());
        assertTrue(alice.getAbilities().mayfly);

        // The mode is checked every fourth tick only.
        run("tp Alice 500 64 500", "tick 3");
        // Block 500,500 is wilderness, which the settings map to ADVENTURE. After three ticks the
        // old mode still stands, and the fourth tick applies the new one.
        assertEquals(GameType.CREATIVE, alice.gameMode.getGameModeForPlayer());
        run("tick");
        assertEquals(GameType.ADVENTURE, alice.gameMode.getGameModeForPlayer());
    }

    @Test
    void aSpectatorWithoutFullBypassIsPutIntoSurvival() {
        // KEEP for the wilderness stops the area from deciding the mode, so the result below shows
        // the spectator check.
        CreativeClaimDataManager.settings().wildernessMode = GameModeAction.KEEP;
        run("join Alice", "tick 4");
        ServerPlayer alice = player("Alice");
        // Spectator is set directly on the player, outside the mod's commands. Four ticks later it
        // is replaced with survival, since Alice has no full bypass.
        alice.setGameMode(GameType.SPECTATOR);
        run("tick 4");
        assertEquals(GameType.SURVIVAL, alice.gameMode.getGameModeForPlayer());
    }
}

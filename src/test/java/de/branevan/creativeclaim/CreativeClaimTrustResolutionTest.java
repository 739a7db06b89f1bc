/*
 * Checks how Bob's trust in Alice decides her game mode on his claims: first through his global
 * trust list, then through trust set on his farm profile, and finally through a mode set on that
 * profile. Each change is followed by ticks so the server can apply it, then Alice's game mode,
 * flight and the creativeclaim_hybrid_server tag are checked.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.claim.CreativeClaimClaimView;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACClaimList;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.claim.CreativeClaimProfileKeys;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CreativeClaimTrustResolutionTest extends CreativeClaimGameTest {
    /**
     * Bob claims chunk 0,0 on his main profile and chunk 1,0 on a profile with id farm.
     */
    @Test
    void profileTrustsTakeOverFromTheGlobalListAndBringTheProfileMode() {
        run("join Alice", "join Bob", "claim Bob 0 0", "claim Bob 1 0 farm");
        MinecraftServer server = game.server();
        ServerPlayer alice = player("Alice");
        CreativeClaimDataManager.toggleTrust(player("Bob"), uuid("Alice"));
        // Four ticks let the server apply the new trust before Alice's tag is checked.
        run("tick 4");
        assertTrue(alice.getTags().contains("creativeclaim_hybrid_server"));

        List<CreativeClaimClaimView> profiles = CreativeClaimOpenPACClaimList.getOwnProfiles(server, uuid("Bob"));
        assertEquals("farm", profiles.get(1).id());
        // The farm profile is second in Bob's list, so index 1 is passed with it to build the key
        // that trusts and modes are stored under.
        String farm = CreativeClaimProfileKeys.stableKey(uuid("Bob"), 1, profiles.get(1));
        CreativeClaimPerClaimTrusts.toggle(server, farm, uuid("Alice"));

        // Bob now has profile trusts, so his global list no longer counts on the main profile.
        run("tick 4");
        assertEquals(GameType.SURVIVAL, alice.gameMode.getGameModeForPlayer());
        // Block x 20 lies in chunk 1 (20 / 16 rounds down to 1), inside the farm claim where Alice
        // is now trusted.
        run("tp Alice 20 64 4", "tick 4");
        assertTrue(alice.getTags().contains("creativeclaim_hybrid_server"));

        // Setting survival with item menu on the farm profile puts Alice in survival there.
        CreativeClaimPerProfileModes.toggle(server, uuid("Bob"), farm, GameModeAction.SURVIVAL_WITH_ITEM_MENU);
        run("tick 4");
        assertEquals(GameType.SURVIVAL, alice.gameMode.getGameModeForPlayer());
        // A second toggle with the same action is expected to leave Alice in creative with flight
        // and without the hybrid tag.
        CreativeClaimPerProfileModes.toggle(server, uuid("Bob"), farm, GameModeAction.SURVIVAL_WITH_ITEM_MENU);
        run("tick 4");
        assertEquals(GameType.CREATIVE, alice.gameMode.getGameModeForPlayer());
        assertTrue(alice.getAbilities().mayfly);
        assertFalse(alice.getTags().contains("creativeclaim_hybrid_server"));
    }
}

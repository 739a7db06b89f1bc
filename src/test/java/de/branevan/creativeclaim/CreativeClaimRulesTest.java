/*
 * Unit tests, run without starting a game, for two helpers. The first is how a claim profile gets
 * a stable key and a display name. The second is how game mode actions map to ids and bit flags.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.branevan.creativeclaim.claim.CreativeClaimClaimView;
import de.branevan.creativeclaim.claim.CreativeClaimProfileKeys;
import de.branevan.creativeclaim.config.CreativeClaimModeIds;
import de.branevan.creativeclaim.config.GameModeAction;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CreativeClaimRulesTest {
    /**
     * A fixed owner UUID, so the expected keys can be written out in full.
     */
    private static final UUID OWNER = new UUID(1L, 2L);

    @Test
    void profileKeysPreferTheCustomNameThenTheIdThenTheIndex() {
        // " My Base " is trimmed, lowercased and its space turned into an underscore, giving
        // my_base. Once a name is usable, index 3 and id "x" play no part.
        assertEquals("profile-name-" + OWNER + "-my_base", CreativeClaimProfileKeys.stableKey(OWNER, 3, new CreativeClaimClaimView("x", " My Base ", false)));
        // Different ids and indexes give equal keys when the names normalise alike, so a name
        // differing only in case or spacing keeps the key.
        assertEquals(CreativeClaimProfileKeys.stableKey(OWNER, 0, new CreativeClaimClaimView("a", "my_base", false)),
                CreativeClaimProfileKeys.stableKey(OWNER, 5, new CreativeClaimClaimView("b", "My Base", false)));
        // Names in other scripts keep their letters, so two of the same length stay apart.
        assertNotEquals(CreativeClaimProfileKeys.stableKey(OWNER, 1, new CreativeClaimClaimView("a", "Дом", false)),
                CreativeClaimProfileKeys.stableKey(OWNER, 2, new CreativeClaimClaimView("b", "Сад", false)));
        // Default names, UUIDs and the literals true, false and null count as no name.
        assertEquals("profile-id-" + OWNER + "-farm_2", CreativeClaimProfileKeys.stableKey(OWNER, 1, new CreativeClaimClaimView("Farm.2", "Profile 2", false)));
        // As with "Profile 2" above, where the id Farm.2 became farm_2, a name equal to the
        // owner's UUID is ignored and the id "farm" is used.
        assertEquals("profile-id-" + OWNER + "-farm", CreativeClaimProfileKeys.stableKey(OWNER, 1, new CreativeClaimClaimView("farm", OWNER.toString(), false)));
        // A blank id and the name NULL, matched regardless of case, leave only the index 4 for the
        // key.
        assertEquals("profile-index-" + OWNER + "-4", CreativeClaimProfileKeys.stableKey(OWNER, 4, new CreativeClaimClaimView(" ", "NULL", false)));
        // A null owner and a null claim view still yield a key, with unknown in place of the
        // owner.
        assertEquals("profile-index-unknown-0", CreativeClaimProfileKeys.stableKey(null, 0, null));

        // The literal true is not a name, so the display falls back to "Profile" plus the index
        // plus one: index 2 gives Profile 3.
        assertEquals("Profile 3", CreativeClaimProfileKeys.displayName(2, new CreativeClaimClaimView("x", "true", false)));
        // 64 characters is the longest name kept; 65 falls back to the default.
        assertEquals("Profile 1", CreativeClaimProfileKeys.displayName(0, new CreativeClaimClaimView("x", "n".repeat(65), false)));
        assertEquals("n".repeat(64), CreativeClaimProfileKeys.displayName(0, new CreativeClaimClaimView("x", "n".repeat(64), false)));
        // Display names are trimmed but keep their case.
        assertEquals("Base", CreativeClaimProfileKeys.displayName(0, new CreativeClaimClaimView("x", "  Base ", false)));
    }

    @Test
    void modeIdsRoundTripAndBitsAreDistinct() {
        Set<Integer> bits = new HashSet<>();
        // KEEP is left out of the round trip because it encodes as the survival id.
        for (GameModeAction action : new GameModeAction[] {GameModeAction.SURVIVAL, GameModeAction.CREATIVE, GameModeAction.SURVIVAL_WITH_ITEM_MENU, GameModeAction.ADVENTURE}) {
            assertEquals(action, CreativeClaimModeIds.decode(CreativeClaimModeIds.encode(action)));
            bits.add(CreativeClaimModeIds.bitFor(action));
        }
        // The four modes take one distinct bit each.
        assertEquals(Set.of(1, 2, 4, 8), bits);
        assertEquals(CreativeClaimModeIds.MODE_SURVIVAL, CreativeClaimModeIds.encode(GameModeAction.KEEP));
        assertEquals(0, CreativeClaimModeIds.bitFor(GameModeAction.KEEP));
        assertEquals(0, CreativeClaimModeIds.bitFor(null));
        // Id 4 decodes to no action.
        assertNull(CreativeClaimModeIds.decode(4));
        // The masks combine those bits: 7 is 1+2+4, 5 is 1+4, and 15 is all four.
        assertEquals(7, CreativeClaimModeIds.MASK_OWN_CLAIM);
        assertEquals(5, CreativeClaimModeIds.MASK_HYBRID_AREA);
        assertEquals(15, CreativeClaimModeIds.MASK_BYPASS_BUILDER);
    }
}

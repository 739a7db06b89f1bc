/*
 * Checks four stores of the mod against hand-made input: the claim-profile list read from OpenPAC
 * sub-configs, the trust and mode files in the world folder, the per-player home slots, and the
 * three ways to register an account by name. Each test builds its state through OpenPAC's config
 * API, plain file writes or the base test's commands. It then reads the state back through the
 * mod's static methods, so the asserted values record the stores' rules.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.claim.CreativeClaimClaimView;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACClaimList;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.CreativeClaimDataManager.AccountAddResult;
import de.branevan.creativeclaim.data.HomePoint;

import com.mojang.authlib.GameProfileRepository;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

/**
 * Runs on the shared game fixture of CreativeClaimGameTest, whose server, players and world files
 * the tests read and change.
 */
class CreativeClaimStoresTest extends CreativeClaimGameTest {
    /**
     * Seven sub-configs go in and three profiles come out: main first, then farm_2 and My Base,
     * each shown with its display name.
     */
    @Test
    void claimListKeepsValidIdsNamesThemAndFallsBack() {
        UUID owner = uuid("Alice");
        IPlayerConfigAPI config = OpenPACServerAPI.get(game.server()).getPlayerConfigManager().load(owner);
        // Of these ids, a.b, the random UUID, TRUE and the 49-character one are expected to be
        // dropped, and " My Base " is kept trimmed to "My Base"; main is listed first although it
        // is created last.
        for (String id : List.of("farm_2", "a.b", UUID.randomUUID().toString(), "TRUE", "x".repeat(49), " My Base ", "main")) {
            config.createSubConfig(id);
        }
        config.getSubConfig("farm_2").tryToSet(PlayerConfigOptions.CLAIMS_NAME, "Farm Two");
        // A UUID as display name is not shown: this profile is named after its trimmed id, while
        // main, which has no name set, is shown as Main.
        config.getSubConfig(" My Base ").tryToSet(PlayerConfigOptions.CLAIMS_NAME, UUID.randomUUID().toString());

        List<CreativeClaimClaimView> profiles = CreativeClaimOpenPACClaimList.getOwnProfiles(game.server(), owner);
        assertEquals(List.of("main", "farm_2", "My Base"), profiles.stream().map(CreativeClaimClaimView::id).toList());
        assertEquals(List.of("Main", "Farm Two", "My Base"), profiles.stream().map(CreativeClaimClaimView::name).toList());

        // A list is kept for five seconds.
        config.createSubConfig("late");
        // The cached list still holds three entries although late is now a sub-config; clearing
        // the cache makes the next call reread and find four.
        assertEquals(3, CreativeClaimOpenPACClaimList.getOwnProfiles(game.server(), owner).size());
        CreativeClaimOpenPACClaimList.clearCache();
        assertEquals(4, CreativeClaimOpenPACClaimList.getOwnProfiles(game.server(), owner).size());

        // Without a loaded config there is one fallback profile.
        assertEquals(List.of(CreativeClaimClaimView.fallback(uuid("Bob"))), CreativeClaimOpenPACClaimList.getOwnProfiles(game.server(), uuid("Bob")));
        // With no server and no owner the fallback still comes back, with the fixed id
        // legacy-profile-unknown, the name Default profile and true as its third field.
        assertEquals(new CreativeClaimClaimView("legacy-profile-unknown", "Default profile", true), CreativeClaimOpenPACClaimList.getOwnProfiles(null, null).get(0));
    }

    /**
     * The trust file has one entry per line as tag, Base64 key and player UUID split by '|'; a
     * comment, a wrong tag, a line of two fields and a bad UUID are each expected to be skipped
     * while first and later, around them, still load.
     */
    @Test
    void aBadLineOfTheTrustAndModeFilesIsSkippedAndAnUnreadableTrustFileIsKept() throws Exception {
        MinecraftServer server = game.server();
        UUID alice = uuid("Alice");
        // Creates the folder of the store files so the writes below cannot fail for a missing
        // directory.
        Files.createDirectories(worldFile("creativeclaim_profile_trusts.txt").getParent());
        Files.writeString(worldFile("creativeclaim_profile_trusts.txt"), String.join("\n",
                "# trusts", "other|" + encode("a") + "|" + alice, "trust|" + encode("a"), "trust|" + encode("first") + "|" + alice,
                "trust|" + encode("bad") + "|not-a-uuid", "trust|" + encode("later") + "|" + alice));
        // Mode lines key on the Base64 of owner UUID, "::" and profile id; the FLYING line stands
        // for a bad mode value and must not stop the later line from loading.
        Files.writeString(worldFile("creativeclaim_profile_modes.txt"), String.join("\n",
                "mode|" + encode(alice + "::first") + "|SURVIVAL", "mode|" + encode(alice + "::bad") + "|FLYING",
                "mode|" + encode(alice + "::later") + "|CREATIVE"));
        // Reloading makes both stores read the files just written.
        CreativeClaimPerClaimTrusts.reload(server);
        CreativeClaimPerProfileModes.reload(server);

        assertTrue(CreativeClaimPerClaimTrusts.isTrusted(server, "first", alice));
        // Alice appears with key a only in the other line and the two-field line, so she must not
        // be trusted there.
        assertFalse(CreativeClaimPerClaimTrusts.isTrusted(server, "a", alice));
        assertTrue(CreativeClaimPerClaimTrusts.isTrusted(server, "later", alice));
        // KEEP is the value given back when no mode is stored; here each stored mode overrides it.
        assertEquals(GameModeAction.SURVIVAL, CreativeClaimPerProfileModes.get(server, alice, "first", GameModeAction.KEEP));
        assertEquals(GameModeAction.CREATIVE, CreativeClaimPerProfileModes.get(server, alice, "later", GameModeAction.KEEP));

        // A key with the separator and a line break in it survives a save and a load.
        CreativeClaimPerClaimTrusts.toggle(server, "odd|key\nname", alice);
        // Reloading after the toggle makes the check depend on what was written to the file, not
        // only on memory.
        CreativeClaimPerClaimTrusts.reload(server);
        assertTrue(CreativeClaimPerClaimTrusts.isTrusted(server, "odd|key\nname", alice));

        // A file that is not UTF-8 cannot be read, and a change does not write over it.
        byte[] unreadable = ("trust|" + encode("kept") + "|" + alice + "\n\u00ff").getBytes(StandardCharsets.ISO_8859_1);
        // Byte 0xFF alone is not valid UTF-8, so reading fails although the first line is well
        // formed.
        Files.write(worldFile("creativeclaim_profile_trusts.txt"), unreadable);
        CreativeClaimPerClaimTrusts.reload(server);
        CreativeClaimPerClaimTrusts.toggle(server, "new", alice);
        // The toggle must not save over the file it could not read: the bytes on disk stay exactly
        // as written.
        assertArrayEquals(unreadable, Files.readAllBytes(worldFile("creativeclaim_profile_trusts.txt")));
    }

    /**
     * Home slots are zero-based indexes into a list that grows with nulls and shrinks from the
     * end.
     */
    @Test
    void homeSlotsArePaddedTrimmedAndCappedAtSeven() {
        run("join Alice");
        ServerPlayer alice = player("Alice");
        CreativeClaimDataManager.settings().maxHomesPerPlayer = 10;
        // Even with a maximum of 10, slot index 7, the eighth home, is refused and nothing is
        // stored, so seven slots are the hard cap.
        CreativeClaimDataManager.setHome(alice, 7);
        assertTrue(CreativeClaimDataManager.getHomes(alice.getUUID()).isEmpty());

        // Setting slot 2 pads slots 0 and 1 with null, giving a list of three, and names the home
        // after its one-based number, Home 3.
        CreativeClaimDataManager.setHome(alice, 2);
        List<HomePoint> homes = CreativeClaimDataManager.getHomes(alice.getUUID());
        assertEquals(3, homes.size());
        assertNull(homes.get(0));
        assertEquals("Home 3", homes.get(2).name);

        CreativeClaimDataManager.setHome(alice, 0);
        // Worked: [Home 1, null, Home 3] becomes [Home 1, null, null] when slot 2 is cleared, and
        // the trailing nulls are cut, leaving size 1.
        CreativeClaimDataManager.clearHome(alice.getUUID(), 2);
        assertEquals(1, CreativeClaimDataManager.getHomes(alice.getUUID()).size());

        // A lowered maximum drops the slots above it at the next set.
        CreativeClaimDataManager.setHome(alice, 4);
        // Slot 4 made the list five long; with the maximum lowered to 2, setting slot 1 cuts it to
        // two, slots 0 and 1.
        CreativeClaimDataManager.settings().maxHomesPerPlayer = 2;
        CreativeClaimDataManager.setHome(alice, 1);
        assertEquals(2, CreativeClaimDataManager.getHomes(alice.getUUID()).size());
    }

    /**
     * Each of the three register methods must give the same answers, and the messages are compared
     * exactly, so changing their wording breaks this test.
     */
    @Test
    void theThreeRegisterMethodsCheckTheName() {
        // Carol becomes an account the name lookup can find; Dave is never set up, so each method
        // must report him not found.
        run("account Carol");
        MinecraftServer server = game.server();
        List<BiFunction<MinecraftServer, String, AccountAddResult>> methods = List.of(
                CreativeClaimDataManager::registerAccountByName,
                CreativeClaimDataManager::registerVerifiedAccountByName,
                CreativeClaimDataManager::registerStrictVerifiedAccountByName);
        for (BiFunction<MinecraftServer, String, AccountAddResult> method : methods) {
            // A null server is checked before the name, so even a valid name is refused.
            assertEquals("Server is not available. The account was not added.", method.apply(null, "Carol").message());
            // A name that is blank after trimming gets its own message instead of the invalid-name
            // one.
            assertEquals("Please enter a Minecraft account name.", method.apply(server, "  ").message());
            // Too short (2), too long (17), a space and a hyphen each break the rule of 3 to 16
            // letters, digits or underscores; the name is passed as the failure message.
            for (String invalid : List.of("ab", "a".repeat(17), "a b", "Car-ol")) {
                assertEquals("Invalid Minecraft name. Use 3-16 letters, numbers or underscores.", method.apply(server, invalid).message(), invalid);
            }
            assertEquals("Minecraft account not found: Dave. The player was not added.", method.apply(server, "Dave").message());

            // Carol is removed before each method so the add starts from nothing; without this the
            // second method would only see her as already existing.
            CreativeClaimDataManager.removeKnownPlayer(uuid("Carol"));
            // Leading and trailing spaces are trimmed and the lower-case input is answered with
            // the account's own spelling, Carol.
            AccountAddResult added = method.apply(server, " carol ");
            assertTrue(added.success() && added.changed(), added.message());
            assertEquals("Carol", added.name());
            // A second add differing only in case is recognized as the same account.
            assertEquals("Minecraft account already exists: Carol", method.apply(server, "CAROL").message());
        }

        // Only the strict method is run against a server without authentication, where it refuses
        // to add anyone.
        AccountAddResult offline = CreativeClaimDataManager.registerStrictVerifiedAccountByName(new OfflineServer(), "Carol");
        assertEquals("Minecraft account verification is not available on this server. The player was not added.", offline.message());
    }

    /**
     * A server that reports no authentication, built on an empty profile repository, for the
     * strict-verification case.
     */
    public static class OfflineServer extends MinecraftServer {
        public OfflineServer() {
            super(Path.of("offline"), new GameProfileRepository());
        }

        @Override
        public boolean usesAuthentication() {
            return false;
        }
    }

    /**
     * Writes a store key the way the files hold it: URL-safe Base64 of the UTF-8 bytes with
     * padding dropped, so encode("a") gives YQ.
     */
    private static String encode(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }
}

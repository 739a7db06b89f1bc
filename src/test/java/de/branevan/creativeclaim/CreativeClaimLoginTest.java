/*
 * Tests what happens at login and logout. Queued messages are delivered and then removed, the
 * player is recorded in the data file, and their mode is set without waiting for a tick. On logout
 * the client status cache is reset.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.client.CreativeClaimClientStatus;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;

import java.nio.file.Files;

import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CreativeClaimLoginTest extends CreativeClaimGameTest {
    @Test
    void loginRegistersDeliversAndRefreshesAtOnce() throws Exception {
        // The message is queued before Carol has ever joined, keyed by her offline UUID.
        CreativeClaimDataManager.queueMessage(uuid("Carol"), "Alice trusted you on Main.");
        String joined = run("claim Carol 0 0", "join Carol");
        assertTrue(joined.contains("[Carol] chat: Alice trusted you on Main. {green}"), joined);
        assertTrue(Files.readString(dataFile()).contains("\"name\": \"Carol\""));
        // After delivery the message is gone from data.json, so it is shown only once.
        assertFalse(Files.readString(dataFile()).contains("Alice trusted you"));
        assertEquals(GameType.CREATIVE, player("Carol").gameMode.getGameModeForPlayer());
        // A second login prints nothing at all.
        assertEquals("", run("leave Carol", "join Carol"));
    }

    @Test
    void logoutClearsTheStatusCachesSoTheNextLoginSendsItAgain() {
        run("join Alice");
        // The client cache is set directly with all three flags true. It still holds after four
        // ticks, so only the logout below clears it.
        CreativeClaimClientStatus.set(true, true, true);
        run("tick 4");
        assertTrue(CreativeClaimClientStatus.isBypass());
        run("leave Alice", "join Alice");
        assertFalse(CreativeClaimClientStatus.isBypass());
        assertFalse(CreativeClaimClientStatus.isHybrid());
    }
}

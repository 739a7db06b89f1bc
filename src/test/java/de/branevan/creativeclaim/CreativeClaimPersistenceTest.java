/*
 * Checks that stopping the game writes the data file and the three world files even after they
 * were deleted, and that the overrides file is read on start.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CreativeClaimPersistenceTest extends CreativeClaimGameTest {
    @Test
    void everyStoreIsSavedOnStopAndTheOverridesAreReadOnStart() throws Exception {
        run("join Alice", "op Alice", "Alice /ccsetmode Alice survival");
        List<String> worldFiles = List.of("creativeclaim_mode_overrides.properties", "creativeclaim_profile_trusts.txt", "creativeclaim_profile_modes.txt");
        // The files are removed while the game runs, so finding them after the stop shows that
        // stopping writes them.
        Files.delete(dataFile());
        for (String file : worldFiles) Files.deleteIfExists(worldFile(file));

        restart(() -> {
            assertTrue(Files.readString(dataFile()).contains("\"name\": \"Alice\""));
            for (String file : worldFiles) assertTrue(Files.exists(worldFile(file)), file);
            // Written while the game is stopped, this lock must be read at start to put Alice in
            // adventure when she joins.
            Files.writeString(worldFile("creativeclaim_mode_overrides.properties"), "forced." + uuid("Alice") + "=ADVENTURE\n");
        });

        run("join Alice");
        assertEquals(GameType.ADVENTURE, player("Alice").gameMode.getGameModeForPlayer());
    }
}

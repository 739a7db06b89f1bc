/*
 * Covers the operator commands /ccsetmode and /ccreload as typed by test players. Each test checks
 * the chat replies, the resulting game mode, and the files in the world folder and the config. The
 * second test also shows that files which fail to parse on reload are left as they were when later
 * changes are saved.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CreativeClaimCommandsTest extends CreativeClaimGameTest {
    @Test
    void setModeLocksAndFreesAPlayerForOperatorsOnly() throws Exception {
        run("claim Bob 0 0", "join Alice", "join Bob", "op Alice");
        ServerPlayer bob = player("Bob");

        // The lock is reported to both the operator and the target, applied within eight ticks,
        // and written to the world's overrides file as forced.<uuid>=ADVENTURE.
        String locked = run("Alice /ccsetmode Bob adventure", "tick 8");
        assertTrue(locked.contains("[Alice] chat: Creative Claim mode locked for Bob: Adventure {green}"), locked);
        assertTrue(locked.contains("[Bob] action bar: Creative Claim mode locked: Adventure {gold}"), locked);
        assertEquals(GameType.ADVENTURE, bob.gameMode.getGameModeForPlayer());
        assertTrue(Files.readString(worldFile("creativeclaim_mode_overrides.properties")).contains("forced." + uuid("Bob") + "=ADVENTURE"));

        // A mode name outside the five listed ones is refused, and the reply lists them.
        String unknown = run("Alice /ccsetmode Bob flying");
        assertTrue(unknown.contains("Unknown mode. Use creative, creative_inventory, survival, adventure or auto. {red}"), unknown);
        // Bob is not an operator, so the command is not offered to him and the vanilla
        // unknown-command message comes back. His lock stays.
        String refused = run("Bob /ccsetmode Bob auto");
        assertTrue(refused.contains("[Bob] chat: Unknown or incomplete command {red}"), refused);
        assertEquals(GameType.ADVENTURE, bob.gameMode.getGameModeForPlayer());

        // auto removes the lock, and Bob is back in creative in his own claim straight away,
        // without a tick.
        run("Alice /ccsetmode Bob auto");
        assertEquals(GameType.CREATIVE, bob.gameMode.getGameModeForPlayer());
    }

    @Test
    void reloadReadsAChangedDataFileRefreshesEveryoneAndKeepsFilesItCannotRead() throws Exception {
        run("join Alice", "op Alice");
        // The default data file holds wildernessMode SURVIVAL. With no claims made, Alice stands
        // in the wilderness, so changing the setting to ADVENTURE on disk and reloading moves her
        // into adventure.
        Files.writeString(dataFile(), Files.readString(dataFile()).replace("\"wildernessMode\": \"SURVIVAL\"", "\"wildernessMode\": \"ADVENTURE\""));
        String reloaded = run("Alice /ccreload");
        assertTrue(reloaded.contains("[Alice] chat: Creative Claim 2.2 reloaded. {green}"), reloaded);
        assertEquals(GameType.ADVENTURE, player("Alice").gameMode.getGameModeForPlayer());

        // A cut-off data.json and a bad escape in the overrides are kept through later changes.
        String data = Files.readString(dataFile()).substring(0, 40);
        String overrides = "personal.x=\\uZZZZ\nforced." + uuid("Alice") + "=ADVENTURE\n";
        Files.writeString(dataFile(), data);
        Files.createDirectories(worldFile("creativeclaim_mode_overrides.properties").getParent());
        Files.writeString(worldFile("creativeclaim_mode_overrides.properties"), overrides);
        // The join and the /ccsetmode after the reload both change stored data, yet both files
        // must read back exactly as written.
        run("Alice /ccreload", "join Bob", "Alice /ccsetmode Bob survival");
        assertEquals(data, Files.readString(dataFile()));
        assertEquals(overrides, Files.readString(worldFile("creativeclaim_mode_overrides.properties")));
    }
}

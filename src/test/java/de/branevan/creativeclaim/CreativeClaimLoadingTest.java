/*
 * Checks start-up. The data file is written with defaults and read back after a restart, the
 * network payloads, the key mapping and the GUI layers are registered, and the registered key
 * opens the menu.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class CreativeClaimLoadingTest extends CreativeClaimGameTest {
    @Test
    void loadingCreatesTheDataAndRegistersTheClientParts() throws Exception {
        // data.json is made with the defaults, and read back when it is there.
        assertTrue(Files.readString(dataFile()).contains("\"trustedClaimMode\": \"SURVIVAL_WITH_ITEM_MENU\""));
        // restart stops the game, edits the file while it is stopped and starts the same world
        // again, so the value 3 can only come from reading the file at start.
        restart(() -> Files.writeString(dataFile(), Files.readString(dataFile()).replace("\"maxHomesPerPlayer\": 1", "\"maxHomesPerPlayer\": 3")));
        assertEquals(3, CreativeClaimDataManager.settings().maxHomesPerPlayer);
        // A setting that was not edited keeps its default, here ownClaimMode CREATIVE.
        assertEquals(GameModeAction.CREATIVE, CreativeClaimDataManager.settings().ownClaimMode);

        for (String payload : List.of("status", "cancel_home", "open_account_chat", "mode_menu_request", "mode_menu", "mode_select")) {
            // Each of the six payload ids under the creativeclaim namespace must be registered.
            assertNotNull(PayloadRegistrar.registration(ResourceLocation.fromNamespaceAndPath("creativeclaim", payload)), payload);
        }
        assertEquals(1, game.minecraft().options.keyMappings.size());
        // Exactly one key mapping and exactly these two GUI layers are expected, the layers in
        // this order.
        assertEquals(List.of("creativeclaim:creative_inventory_survival_hud", "creativeclaim:status_hud"),
                game.minecraft().guiLayers.keySet().stream().map(ResourceLocation::toString).toList());
        // The H mapping is the one registered, and the client tick turns its press into /cc.
        run("join Alice", "press H", "tick");
        assertTrue(player("Alice").containerMenu != null);
    }
}

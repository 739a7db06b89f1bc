/*
 * Exercises the client side of mode switching and the status HUD: the F3+F4 keys, the custom
 * switcher screen, the payload the client sends, and what the screen line prints. Key presses are
 * simulated with press and release lines, and ticks drive both client and server. For that reason,
 * assertions that need an answer from the server follow a tick.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.client.CreativeClaimGameModeSwitcherScreen;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.network.CreativeClaimModeSelectPayload;

import net.minecraft.client.gui.screens.debug.GameModeSwitcherScreen;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class CreativeClaimClientTest extends CreativeClaimGameTest {
    @Test
    void theSwitcherAsksTheServerCyclesWithF4AndAppliesOnReleasingF3() {
        // F3 with F4 makes the client ask the server for the choices. The switcher screen is
        // present only after the following tick.
        run("claim Alice 0 0", "join Alice", "press F3", "press F4", "tick");
        assertInstanceOf(CreativeClaimGameModeSwitcherScreen.class, game.minecraft().screen);
        String rows = run("screen");
        // Three rows are listed in Alice's own claim, with the ">" marker on Creative, her current
        // mode.
        assertTrue(rows.contains("text \"  Survival\"") && rows.contains("text \"> Creative\"") && rows.contains("text \"  Creative Inventory\""), rows);

        // A second F4 press moves the marker from Creative to Creative Inventory. Releasing F3
        // then applies that choice and closes the screen.
        run("release F4", "press F4", "release F3", "release F4");
        assertNull(game.minecraft().screen);
        // The choice is stored as Alice's own-claim preference, as SURVIVAL_WITH_ITEM_MENU, and
        // she carries the hybrid server tag.
        assertEquals(GameModeAction.SURVIVAL_WITH_ITEM_MENU, CreativeClaimDataManager.getOwnClaimModePreference(uuid("Alice"), null));
        assertTrue(player("Alice").getTags().contains("creativeclaim_hybrid_server"));
    }

    @Test
    void theServerRefusesWhereNoModeOrThatModeIsAllowed() {
        run("claim Bob 0 0", "join Alice");
        // In Bob's claim, where Alice is not trusted, no mode is offered. The server answers on
        // the action bar and no screen opens.
        String none = run("press F3", "press F4", "tick");
        assertTrue(none.contains("[Alice] action bar: No Creative Claim mode switch is available here. {red}"), none);
        assertNull(game.minecraft().screen);

        run("release F4", "release F3", "claim Alice 0 0", "tick 4");
        // An id is sent by hand, without the screen. Because it is not allowed in Alice's own
        // claim, it is refused and she stays in creative.
        PacketDistributor.sendToServer(new CreativeClaimModeSelectPayload(3));
        String refused = run("tick 4");
        assertTrue(refused.contains("[Alice] action bar: That Creative Claim mode is not allowed here. {red}"), refused);
        assertEquals(GameType.CREATIVE, player("Alice").gameMode.getGameModeForPlayer());
    }

    @Test
    void vanillaSwitcherNeverOpens() {
        run("join Alice", "press F3", "press F4");
        assertNull(game.minecraft().screen);
        // Even setting the vanilla switcher screen directly leaves no screen open, so it is
        // blocked wherever a screen is set, not only on the key press.
        game.minecraft().setScreen(new GameModeSwitcherScreen());
        assertNull(game.minecraft().screen);
    }

    @Test
    void statusReachesTheHudAndF1HidesIt() {
        // creative_inventory puts Alice in the hybrid state, and the HUD then draws hearts, which
        // the heart sprite check shows.
        run("join Alice", "op Alice", "Alice /ccsetmode Alice creative_inventory");
        String hybrid = run("screen");
        assertTrue(hybrid.contains("sprite minecraft:hud/heart/full"), hybrid);
        assertFalse(hybrid.contains("Bypass enabled"), hybrid);

        // Both passes are set straight in the data. After four ticks the status reaches the client
        // and both labels are drawn.
        CreativeClaimDataManager.setFullBypass(uuid("Alice"), true);
        CreativeClaimDataManager.setBuilder(uuid("Alice"), true);
        String passes = run("tick 4", "screen");
        assertTrue(passes.contains("\"Bypass enabled\"") && passes.contains("\"Builderpass enabled\""), passes);

        // F1 hides the GUI, and with it every status text and sprite.
        String hidden = run("press F1", "screen");
        assertFalse(hidden.contains("enabled") || hidden.contains("sprite"), hidden);
    }
}

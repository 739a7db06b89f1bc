/*
 * Tests the /cc chest menu from both ends: the server-side CreativeClaimPlayerMenu and the client
 * screen that draws it. Clicks are sent either by slot number with the click line or by screen
 * position with the mouse line. The item in a slot is read back as text through slot. The tests
 * cover homes, the trusted-players pages, per-claim trust mirrored into the OpenPAC player config,
 * and buttons that work only for operators.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.client.CreativeClaimChestOnlyScreen;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.KnownPlayer;
import de.branevan.creativeclaim.gui.CreativeClaimPlayerMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

class CreativeClaimPlayerMenuTest extends CreativeClaimGameTest {
    @Test
    void ccOpensTheMenuWhichTheClientShowsChestOnly() {
        run("join Alice", "Alice /cc");
        assertInstanceOf(CreativeClaimPlayerMenu.class, player("Alice").containerMenu);
        Minecraft minecraft = game.minecraft();
        assertInstanceOf(CreativeClaimChestOnlyScreen.class, minecraft.screen);
        // The title is plain "Creative Claim", and the frame check below shows that no inventory
        // label is drawn.
        assertEquals("Creative Claim", minecraft.screen.getTitle().getString());

        String frame = run("screen");
        // The frame lists each drawn item with its id and name; home 1 is a white bed while it is
        // unset.
        assertTrue(frame.contains("item minecraft:white_bed \"Home 1: not set\""), frame);
        assertFalse(frame.contains("Inventory"), frame);
        // A click on the screen's "Trusted players" button reaches the server's menu.
        run("mouse 213 152");
        // Position 213,152 lies on the trusted-players button, and the title then names page 1 of
        // that list.
        assertEquals("Creative Claim - Trusted players 1", minecraft.screen.getTitle().getString());

        // Another chest keeps vanilla's screen.
        minecraft.setScreen(new ContainerScreen(MenuType.GENERIC_9x3.create(7, minecraft.player.getInventory()), minecraft.player.getInventory(), Component.literal("Chest")));
        assertInstanceOf(ContainerScreen.class, minecraft.screen);
    }

    @Test
    void clicksRunButtonsAndNeverMoveItems() {
        run("join Alice", "Alice /cc");
        ServerPlayer alice = player("Alice");
        // An arrow in hotbar slot 0 lets the test see whether clicks move items.
        alice.getInventory().setItem(0, new ItemStack(Items.ARROW));
        // The hotbar's first slot comes after the 54 chest slots and 27 inventory slots.
        run("click Alice 81", "click Alice 81 shift", "click Alice 40 shift");
        // The plain click and the shift-click on slot 81 leave the arrow in place and nothing on
        // the cursor. The shift-click on slot 40 still runs its button and opens the page whose
        // slot 45 is Back.
        assertEquals(Items.ARROW, alice.getInventory().getItem(0).getItem());
        assertTrue(alice.containerMenu.getCarried().isEmpty());
        assertTrue(slot("Alice", 45).contains("\"Back\""));
    }

    @Test
    void homesAreSetWhereAllowedTeleportCancelAndClear() {
        run("claim Alice 0 0", "join Alice", "tp Alice 500 64 500", "Alice /cc");
        // Block 500,500 is outside Alice's claim at chunk 0, so setting a home there is refused.
        assertTrue(run("click Alice 19").contains("Homes can only be set on your own or trusted claims. {red}"));
        assertNull(CreativeClaimDataManager.getHome(uuid("Alice"), 0));

        // Slot 19 sets home 1 at 5,64,5 inside the claim. The tp away afterwards makes the later
        // teleport measurable.
        run("tp Alice 5 64 5", "click Alice 19", "tp Alice 500 64 500");
        assertTrue(slot("Alice", 19).contains("\"Home 1\" | 5, 64, 5 in minecraft:overworld"));
        // Clicking the set home starts a delayed teleport. Escape after 20 ticks closes the menu,
        // and after 100 more ticks Alice is still at x 500.
        run("click Alice 19", "tick 20", "press ESCAPE", "tick", "release ESCAPE", "tick 100");
        assertNull(player("Alice").containerMenu);
        assertEquals(500.0, player("Alice").getX());

        // Without Escape, the same click brings her to x 5 within 100 ticks.
        String teleport = run("Alice /cc", "click Alice 19", "tick 100");
        assertTrue(teleport.contains("[Alice] action bar: Teleported to Home 1. {green}"), teleport);
        assertEquals(5.0, player("Alice").getX());

        // A right click on the home slot clears it.
        run("Alice /cc", "click Alice 19 right");
        assertNull(CreativeClaimDataManager.getHome(uuid("Alice"), 0));
    }

    @Test
    void trustingPerProfileChangesModesTellsTheTargetAndMirrorsIntoTheClaims() {
        // Alice owns chunk 0 and chunk 1, the second named farm. Bob stands at block 20,4, which
        // is in chunk 1 (20 / 16 = 1.25), the farm claim.
        run("claim Alice 0 0", "claim Alice 1 0 farm", "account Carol", "join Alice", "join Bob", "tp Bob 20 64 4");
        // Carol is registered as an account without joining, so she appears in Alice's list next
        // to Bob.
        CreativeClaimDataManager.registerStrictVerifiedAccountByName(game.server(), "Carol");
        run("Alice /cc", "click Alice 40");
        assertTrue(slot("Alice", 0).contains("\"Bob\" | Not trusted"));
        assertTrue(slot("Alice", 1).contains("\"Carol\""));

        // Slot 0 opens Bob's profile page, and slot 1 there trusts him on farm. He is told at once
        // and, standing in farm, becomes hybrid within four ticks.
        String trusted = run("click Alice 0", "click Alice 1", "tick 4");
        assertTrue(trusted.contains("[Bob] chat: Alice trusted you on farm. {aqua}"), trusted);
        assertTrue(player("Bob").getTags().contains("creativeclaim_hybrid_server"));
        IPlayerConfigAPI aliceConfig = OpenPACServerAPI.get(game.server()).getPlayerConfigManager().getLoadedConfig(uuid("Alice"));
        // The trust is mirrored into Alice's farm sub-config: the group named by its full-access
        // option now has Bob as a member.
        String group = aliceConfig.getSubConfig("farm").getRaw(PlayerConfigOptions.FULL_ACCESS);
        assertTrue(aliceConfig.getPlayerGroups().getCustom(group).getMembers().containsKey(uuid("Bob")));

        // The mode button below the profile cycles hybrid to survival.
        run("click Alice 10", "tick 4");
        assertEquals(GameType.SURVIVAL, player("Bob").gameMode.getGameModeForPlayer());

        // Back, then Carol's page, then slot 0 trusts her on Main. Carol is offline, so the
        // message waits and is shown when she joins.
        run("click Alice 45", "click Alice 1", "click Alice 0");
        String delivered = run("join Carol");
        assertTrue(delivered.contains("[Carol] chat: Alice trusted you on Main. {green}"), delivered);
    }

    @Test
    void operatorsToggleBypassAndBuilderAndRemoveAccounts() {
        run("account Carol", "join Alice", "join Bob", "op Alice");
        CreativeClaimDataManager.registerStrictVerifiedAccountByName(game.server(), "Carol");
        // Bob is not an operator, so on his view of a profile page slots 38, 40 and 42 are empty.
        run("Bob /cc", "click Bob 40", "click Bob 0");
        assertTrue(slot("Bob", 38).equals("empty") && slot("Bob", 40).equals("empty") && slot("Bob", 42).equals("empty"));

        // As an operator, Alice opens Bob's page and clicks 38 and 40, which turns on full bypass
        // and builder.
        run("Alice /cc", "click Alice 40", "click Alice 0", "click Alice 38", "click Alice 40");
        assertTrue(CreativeClaimDataManager.isFullBypass(uuid("Bob")));
        assertTrue(CreativeClaimDataManager.isBuilder(uuid("Bob")));
        assertTrue(slot("Alice", 38).contains("\"Full bypass: on\""));
        // A second click on slot 38 turns bypass off again.
        run("click Alice 38");
        assertFalse(CreativeClaimDataManager.isFullBypass(uuid("Bob")));

        // Carol is first trusted on Main, then Alice goes back, reopens Carol and clicks 42 to
        // remove the account. This checks that removal also clears her per-claim trust.
        run("click Alice 45", "click Alice 1", "click Alice 0", "click Alice 45", "click Alice 1", "click Alice 42");
        assertTrue(CreativeClaimDataManager.getKnownPlayersSorted().stream().map((KnownPlayer known) -> known.name).noneMatch("Carol"::equals));
        assertTrue(CreativeClaimPerClaimTrusts.claimNamesWhereOwnerTrustsTarget(game.server(), uuid("Alice"), uuid("Carol")).isEmpty());
        // Afterwards slot 1 is empty and slot 49 holds the add-account button.
        assertTrue(slot("Alice", 1).equals("empty") && slot("Alice", 49).contains("Add account"));
    }
}

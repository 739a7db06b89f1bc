/*
 * Drives the account-adding flow of the /cc menu through the game example: clicking slot 40 and
 * then slot 49 asks for a name, and the next chat line from that player is taken as the name. Each
 * test reads the printed chat lines that run returns since the previous call, then checks the data
 * file and the menu slots.
 */
package de.branevan.creativeclaim;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.branevan.creativeclaim.data.CreativeClaimDataManager;

import java.nio.file.Files;

import net.minecraft.client.gui.screens.ChatScreen;
import org.junit.jupiter.api.Test;

class CreativeClaimAccountInputTest extends CreativeClaimGameTest {
    @Test
    void aNameTypedInTheOpenedChatAddsTheAccount() throws Exception {
        run("account Carol", "join Alice", "join Bob", "Alice /cc", "click Alice 40");
        // The prompt is checked twice, as a chat line and as the client screen being a ChatScreen,
        // so the click must also open the chat for Alice.
        String asked = run("click Alice 49");
        assertTrue(asked.contains("[Alice] chat: Type the Minecraft account name in chat. {aqua}"), asked);
        assertInstanceOf(ChatScreen.class, game.minecraft().screen);

        // Lowercase "carol" is accepted and stored as "Carol", the name given by the account line.
        // The assertFalse on "<Alice>" shows the typed line is not broadcast as ordinary chat.
        String added = run("Alice say carol");
        assertTrue(added.contains("[Alice] chat: Added Minecraft account: Carol {green}"), added);
        assertFalse(added.contains("<Alice>"), added);
        assertTrue(Files.readString(dataFile()).contains("\"name\": \"Carol\""));
        // Slot 1 of the still open menu shows the new account, so the list is refreshed after
        // adding.
        assertTrue(slot("Alice", 1).contains("\"Carol\""));

        // Chat from a player who is not typing a name is left alone.
        assertTrue(run("Bob say carol").contains("[Alice] chat: <Bob> carol"));
    }

    @Test
    void blankInvalidAndUnknownNamesAreRefused() {
        run("join Alice", "Alice /cc", "click Alice 40");
        // Slot 49 is clicked before each typed line because every attempt needs its own prompt.
        // The three lines are an empty one, a name with a space, and a well-formed name that no
        // account has.
        String refused = run("click Alice 49", "Alice say", "click Alice 49", "Alice say a b", "click Alice 49", "Alice say Dave");
        assertTrue(refused.contains("[Alice] chat: Please enter a Minecraft account name. {red}"), refused);
        assertTrue(refused.contains("[Alice] chat: Invalid Minecraft name. Use 3-16 letters, numbers or underscores. {red}"), refused);
        assertTrue(refused.contains("[Alice] chat: Minecraft account not found: Dave. The player was not added. {red}"), refused);
        // The unknown name must not be recorded as a known player either.
        assertTrue(CreativeClaimDataManager.findKnownPlayerByName("Dave").isEmpty());
    }
}

package de.branevan.creativeclaim;

import de.branevan.creativeclaim.claim.CreativeClaimOpenPACClaimList;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACProfileResolver;

import example.CreativeClaimExample;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test plays a fresh game through the example, in a world of its own; the config folder,
 * which the mod reads once per process, is emptied before each game.
 */
abstract class CreativeClaimGameTest {
    static final Path RUN = Path.of("target", "test-run");
    private static int worlds;

    protected CreativeClaimExample game;
    protected String world;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream originalOut;

    @BeforeEach
    void startGame() throws Exception {
        if (worlds == 0) delete(RUN);
        delete(RUN.resolve("config"));
        // Profile lists are cached for five seconds per owner, across worlds.
        CreativeClaimOpenPACClaimList.clearCache();
        CreativeClaimOpenPACProfileResolver.clearCache();
        originalOut = System.out;
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        world = "world" + ++worlds;
        game = new CreativeClaimExample(RUN, world);
    }

    @AfterEach
    void stopGame() {
        game.run("stop");
        System.setOut(originalOut);
    }

    /**
     * Runs the lines and returns what was printed since the last run.
     */
    protected String run(String... lines) {
        for (String line : lines) {
            game.run(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    protected interface WhileStopped {
        void run() throws Exception;
    }

    /**
     * Stops the game, does what is given, and starts the same world again.
     */
    protected void restart(WhileStopped whileStopped) throws Exception {
        game.run("stop");
        whileStopped.run();
        game = new CreativeClaimExample(RUN, world);
    }

    protected ServerPlayer player(String name) {
        return game.player(name);
    }

    protected static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    protected Path worldFile(String name) {
        return RUN.resolve("saves").resolve(world).resolve(name);
    }

    protected static Path dataFile() {
        return RUN.resolve("config/creativeclaim/data.json");
    }

    /**
     * The item in a slot of the menu that the player has open, as the stand-in prints it.
     */
    protected String slot(String name, int slot) {
        return player(name).containerMenu.getSlot(slot).getItem().toString();
    }

    private static void delete(Path folder) {
        if (!Files.exists(folder)) return;
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}

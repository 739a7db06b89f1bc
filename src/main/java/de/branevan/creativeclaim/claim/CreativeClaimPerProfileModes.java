/*
 * Stores, for each owner and profile key, the game mode action chosen for trusted players, in a
 * text file in the world's root folder. Every public method is synchronized and first calls
 * ensureLoaded, which reads the file once per world path into the shared MODES map. toggle then
 * writes the whole map back through save, and flush writes the current map on demand. reload
 * forces a reread by clearing loadedPath. A read failure sets loadFailed, which stops save from
 * overwriting the file until the next reload.
 */
package de.branevan.creativeclaim.claim;

import de.branevan.creativeclaim.config.GameModeAction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class CreativeClaimPerProfileModes {
    /**
     * In-memory copy of the file, keyed by key(owner, profileKey) and guarded by the class lock
     * that every public method takes.
     */
    private static final Map<String, GameModeAction> MODES = new HashMap<>();
    /**
     * World file the map was last read from; null makes the next ensureLoaded read the file again.
     */
    private static Path loadedPath;
    // Set when the file at loadedPath could not be read, so save leaves that file as it is.
    private static boolean loadFailed;

    public static synchronized void reload(MinecraftServer server) {
        MODES.clear();
        loadedPath = null;
        ensureLoaded(server);
    }

    public static synchronized void flush(MinecraftServer server) {
        ensureLoaded(server);
        save(server);
    }

    public static synchronized GameModeAction get(MinecraftServer server, UUID owner, String profileKey, GameModeAction fallback) {
        ensureLoaded(server);
        GameModeAction value = MODES.get(key(owner, profileKey));
        return value == null ? fallback : value;
    }

    /**
     * Cycles CREATIVE to SURVIVAL_WITH_ITEM_MENU to SURVIVAL and back to CREATIVE, while ADVENTURE
     * and KEEP restart at CREATIVE. Example: with no stored entry and fallback KEEP, the first
     * toggle stores CREATIVE and saves the file at once.
     */
    public static synchronized GameModeAction toggle(MinecraftServer server, UUID owner, String profileKey, GameModeAction fallback) {
        ensureLoaded(server);
        GameModeAction current = get(server, owner, profileKey, fallback);
        GameModeAction next = switch (current) {
            case CREATIVE -> GameModeAction.SURVIVAL_WITH_ITEM_MENU;
            case SURVIVAL_WITH_ITEM_MENU -> GameModeAction.SURVIVAL;
            case SURVIVAL -> GameModeAction.CREATIVE;
            case ADVENTURE, KEEP -> GameModeAction.CREATIVE;
        };
        MODES.put(key(owner, profileKey), next);
        save(server);
        return next;
    }

    /**
     * The joined key is Base64-encoded before it is written, so a "|" inside profileKey cannot
     * break the file's field split.
     */
    private static String key(UUID owner, String profileKey) {
        return owner + "::" + profileKey;
    }

    private static void ensureLoaded(MinecraftServer server) {
        Path path = file(server);
        if (path == null) return;
        // Same world path as last time, so the map is kept, even when the earlier read failed.
        if (path.equals(loadedPath)) return;
        MODES.clear();
        // This is set before reading, so a failed read is not retried until reload. A bad line is
        // skipped, and an unreadable file is not saved over until then.
        loadedPath = path;
        loadFailed = false;
        if (!Files.exists(path)) return;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // The limit of 3 keeps any further "|" inside the third field, so such a line
                // fails valueOf and is skipped.
                String[] split = line.split("\\|", 3);
                if (split.length != 3) continue;
                if (!split[0].equals("mode")) continue;
                try {
                    // A bad Base64 key and an unknown mode name both throw
                    // IllegalArgumentException, so either one skips only that line.
                    MODES.put(decode(split[1]), GameModeAction.valueOf(split[2]));
                } catch (IllegalArgumentException skipped) {
                    System.out.println("[Creative Claim] Skipped a bad per-profile mode line: " + skipped.getMessage());
                }
            }
        } catch (Exception exception) {
            loadFailed = true;
            System.out.println("[Creative Claim] Could not load per-profile modes, so the file is kept until a reload: " + exception.getMessage());
        }
    }

    private static void save(MinecraftServer server) {
        Path path = file(server);
        if (path == null || loadFailed) return;
        // The map is written to a .tmp sibling first and then moved over the target, so a failed
        // write leaves the old file whole.
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            StringBuilder builder = new StringBuilder();
            builder.append("# Creative Claim per-profile trusted-player modes\n");
            // Lines follow HashMap iteration order, so their order in the file can change between
            // saves.
            for (Map.Entry<String, GameModeAction> entry : MODES.entrySet()) {
                builder.append("mode|").append(encode(entry.getKey())).append("|").append(entry.getValue().name()).append('\n');
            }
            Files.writeString(temp, builder.toString(), StandardCharsets.UTF_8);
            atomicReplace(temp, path);
        } catch (IOException exception) {
            System.out.println("[Creative Claim] Could not save per-profile modes: " + exception.getMessage());
            try {
                // Removes a half-written temp file; a failure here is ignored because the save has
                // already failed.
                Files.deleteIfExists(temp);
            } catch (IOException ignored) {
            }
        }
    }

    private static void atomicReplace(Path temp, Path target) throws IOException {
        try {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static Path file(MinecraftServer server) {
        // With no server there is no file, so ensureLoaded and save do nothing and lookups use
        // whatever MODES already holds.
        if (server == null) return null;
        return server.getWorldPath(LevelResource.ROOT).resolve("creativeclaim_profile_modes.txt");
    }

    private static String encode(String value) {
        // URL-safe Base64 without padding uses only letters, digits, "-" and "_", none of which is
        // the "|" separator.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }
}

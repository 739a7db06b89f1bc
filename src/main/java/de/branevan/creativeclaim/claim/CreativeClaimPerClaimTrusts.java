/*
 * Keeps, for each profile key, the set of player UUIDs the owner trusts, and persists it to a text
 * file in the world folder. Every public method is synchronized and calls ensureLoaded, which
 * reads the file once per world path; toggle and removePlayerEverywhere write the whole map back
 * through save after a change. Lookups by owner recompute each key with
 * CreativeClaimProfileKeys.stableKey from the owner's current profile list and list positions.
 */
package de.branevan.creativeclaim.claim;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class CreativeClaimPerClaimTrusts {
    /**
     * Profile key to trusted UUIDs; a key whose set becomes empty is removed, so no empty sets are
     * kept or saved.
     */
    private static final Map<String, Set<UUID>> TRUSTS = new HashMap<>();
    /**
     * World file the map was last loaded for; a different path makes ensureLoaded start over.
     */
    private static Path loadedPath;
    /**
     * Set when the file at loadedPath could not be read, so save leaves that file as it is.
     */
    private static boolean loadFailed;

    /**
     * Clearing loadedPath forces ensureLoaded to reread the file even for the same world; with a
     * null server the map simply stays empty.
     */
    public static synchronized void reload(MinecraftServer server) {
        TRUSTS.clear();
        loadedPath = null;
        ensureLoaded(server);
    }

    /**
     * Writes the current map out without changing it.
     */
    public static synchronized void flush(MinecraftServer server) {
        ensureLoaded(server);
        save(server);
    }

    /**
     * Returns the new state: an absent target is added and true returned, a present one is removed
     * and false returned. Invalid input returns false and changes nothing. Each successful call
     * saves the whole file.
     */
    public static synchronized boolean toggle(MinecraftServer server, String profileKey, UUID target) {
        ensureLoaded(server);

        if (profileKey == null || profileKey.isBlank() || target == null) {
            return false;
        }

        Set<UUID> set = TRUSTS.computeIfAbsent(profileKey, ignored -> new HashSet<>());
        boolean trusted;

        if (set.contains(target)) {
            set.remove(target);
            trusted = false;
        } else {
            set.add(target);
            trusted = true;
        }

        if (set.isEmpty()) {
            TRUSTS.remove(profileKey);
        }

        save(server);
        return trusted;
    }

    public static synchronized boolean isTrusted(MinecraftServer server, String profileKey, UUID target) {
        ensureLoaded(server);

        if (profileKey == null || target == null) {
            return false;
        }

        Set<UUID> set = TRUSTS.get(profileKey);
        return set != null && set.contains(target);
    }

    /**
     * True when at least one of the owner's current profiles trusts the target.
     */
    public static synchronized boolean isTrustedOnAnyOwnerClaim(MinecraftServer server, UUID owner, UUID target) {
        return !profileNamesWhereOwnerTrustsTarget(server, owner, target).isEmpty();
    }

    /**
     * Matches by substring: any stored key that contains the owner's UUID text counts, without
     * consulting OpenPAC.
     */
    public static synchronized boolean hasProfileDataForOwner(MinecraftServer server, UUID owner) {
        ensureLoaded(server);

        if (owner == null) {
            return false;
        }

        String ownerToken = owner.toString();
        for (String profileKey : TRUSTS.keySet()) {
            if (profileKey != null && profileKey.contains(ownerToken)) {
                return true;
            }
        }

        return false;
    }

    public static synchronized List<String> claimNamesWhereOwnerTrustsTarget(MinecraftServer server, UUID owner, UUID target) {
        return profileNamesWhereOwnerTrustsTarget(server, owner, target);
    }

    public static synchronized List<String> profileNamesWhereOwnerTrustsTarget(MinecraftServer server, UUID owner, UUID target) {
        ensureLoaded(server);

        if (server == null || owner == null || target == null) {
            return List.of();
        }

        List<String> names = new ArrayList<>();
        List<CreativeClaimClaimView> profiles = CreativeClaimOpenPACClaimList.getOwnProfiles(server, owner);
        for (int i = 0; i < profiles.size(); i++) {
            CreativeClaimClaimView profile = profiles.get(i);
            // The key depends on the profile's position i in the list, so it matches a stored
            // trust only when the same position and view were used to store it.
            String key = CreativeClaimProfileKeys.stableKey(owner, i, profile);
            // isTrusted re-enters this class's monitor, which Java allows for the same thread.
            if (isTrusted(server, key, target)) {
                names.add(CreativeClaimProfileKeys.displayName(i, profile));
            }
        }

        return names;
    }

    /**
     * Drops the player from every profile, purges sets left empty, and saves only if at least one
     * set actually held the player.
     */
    public static synchronized void removePlayerEverywhere(MinecraftServer server, UUID player) {
        ensureLoaded(server);

        if (player == null) {
            return;
        }

        boolean changed = false;
        for (Set<UUID> set : TRUSTS.values()) {
            if (set.remove(player)) {
                changed = true;
            }
        }
        TRUSTS.entrySet().removeIf(entry -> entry.getValue().isEmpty());

        if (changed) {
            save(server);
        }
    }

    /**
     * Loads at most once per world path. With no server, nothing happens and the current state is
     * kept. A missing file means an empty store. A line that does not parse is skipped; a file
     * that cannot be read is not saved over until a reload reads it.
     */
    private static void ensureLoaded(MinecraftServer server) {
        Path path = file(server);
        if (path == null) {
            return;
        }

        if (path.equals(loadedPath)) {
            return;
        }

        TRUSTS.clear();
        loadedPath = path;
        loadFailed = false;

        if (!Files.exists(path)) {
            return;
        }

        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }

                // Line format is trust|<base64url key>|<uuid>. Other tags or field counts are
                // skipped, and so is a line with a bad UUID or bad base64.
                String[] split = line.split("\\|", 3);
                if (split.length != 3 || !split[0].equals("trust")) {
                    continue;
                }

                try {
                    String profileKey = decode(split[1]);
                    UUID target = UUID.fromString(split[2]);
                    TRUSTS.computeIfAbsent(profileKey, ignored -> new HashSet<>()).add(target);
                } catch (IllegalArgumentException skipped) {
                    System.out.println("[Creative Claim] Skipped a bad per-profile trust line: " + skipped.getMessage());
                }
            }
        } catch (Exception exception) {
            loadFailed = true;
            System.out.println("[Creative Claim] Could not load per-profile trusts, so the file is kept until a reload: " + exception.getMessage());
        }
    }

    /**
     * Does nothing without a server or after a failed load. Rewrites the whole file: a comment
     * header, then one line per key and UUID, with the key base64url-encoded without padding so a
     * '|' or newline inside a key cannot break the line format.
     */
    private static void save(MinecraftServer server) {
        Path path = file(server);
        if (path == null || loadFailed) {
            return;
        }

        // Writing a sibling temp file first and moving it over the target means the file is never
        // left half written; on an IOException the temp file is deleted.
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");

        try {
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }

            StringBuilder builder = new StringBuilder();
            builder.append("# Creative Claim per-profile trusts\n");

            for (Map.Entry<String, Set<UUID>> entry : TRUSTS.entrySet()) {
                for (UUID uuid : entry.getValue()) {
                    builder.append("trust|").append(encode(entry.getKey())).append("|").append(uuid).append('\n');
                }
            }

            Files.writeString(temp, builder.toString(), StandardCharsets.UTF_8);
            atomicReplace(temp, path);
        } catch (IOException exception) {
            System.out.println("[Creative Claim] Could not save per-profile trusts: " + exception.getMessage());
            try {
                Files.deleteIfExists(temp);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Falls back to a plain replacing move when the file system refuses an atomic one.
     */
    private static void atomicReplace(Path temp, Path target) throws IOException {
        try {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Null without a server, which turns both loading and saving into no-ops.
     */
    private static Path file(MinecraftServer server) {
        if (server == null) {
            return null;
        }
        return server.getWorldPath(LevelResource.ROOT).resolve("creativeclaim_profile_trusts.txt");
    }

    private static String encode(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws IllegalArgumentException on bad base64, which ensureLoaded catches for that line
     * alone.
     */
    private static String decode(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }
}

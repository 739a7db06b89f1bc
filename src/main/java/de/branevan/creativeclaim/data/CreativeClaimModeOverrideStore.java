/*
 * Holds two per-player maps of game mode actions, admin-forced and personal, saved as a properties
 * file in the world root, and turns a chosen action into a game type plus ability flags. Each
 * public accessor and setter first calls ensureLoaded, which reloads both maps whenever the world
 * path differs from the one last loaded. Setters change a map and then save its whole contents
 * through a temporary file moved over the target. effectiveOverride ranks an admin-forced action
 * first, then the personal mode of Full Bypass or Builder players, and otherwise returns empty.
 */
package de.branevan.creativeclaim.data;

import de.branevan.creativeclaim.Creativeclaim;
import de.branevan.creativeclaim.config.GameModeAction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

public class CreativeClaimModeOverrideStore {
    /**
     * Keyed by player UUID and written as "forced.<uuid>"; null and KEEP are never stored, since
     * both the setter and load skip them.
     */
    private static final Map<UUID, GameModeAction> ADMIN_FORCED = new ConcurrentHashMap<>();
    private static final Map<UUID, GameModeAction> PERSONAL = new ConcurrentHashMap<>();
    /**
     * World file the maps currently reflect; it is null before the first load, so the first
     * ensureLoaded always loads.
     */
    private static Path loadedPath;
    /**
     * Set when the file at loadedPath could not be read, so save leaves that file as it is.
     */
    private static boolean loadFailed;

    /**
     * Both maps are cleared first so entries from another world are dropped. A missing file leaves
     * them empty with loadFailed false, so the next save creates the file.
     */
    public static synchronized void load(MinecraftServer server) {
        Path file = file(server);
        ADMIN_FORCED.clear();
        PERSONAL.clear();
        loadedPath = file;
        loadFailed = false;
        if (!Files.exists(file)) return;

        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                GameModeAction action = parseAction(properties.getProperty(key));
                // Values that are blank, not an enum constant name, or KEEP are dropped, as are
                // keys with any other prefix or a malformed UUID.
                if (action == null || action == GameModeAction.KEEP) continue;
                if (key.startsWith("forced.")) {
                    UUID uuid = parseUuid(key.substring("forced.".length()));
                    if (uuid != null) ADMIN_FORCED.put(uuid, action);
                } else if (key.startsWith("personal.")) {
                    UUID uuid = parseUuid(key.substring("personal.".length()));
                    if (uuid != null) PERSONAL.put(uuid, action);
                }
            }
        } catch (Throwable throwable) {
            // Entries already put before the failure stay in the maps, and the unread file is not
            // saved over until the next load.
            loadFailed = true;
            Creativeclaim.LOGGER.error("Failed to load Creative Claim mode overrides; the file is kept until a reload.", throwable);
        }
    }

    /**
     * Writes a full snapshot of both maps, for example "forced.<uuid>=SURVIVAL", replacing the
     * whole file rather than appending.
     */
    public static synchronized void save(MinecraftServer server) {
        ensureLoaded(server);
        if (loadFailed) return;
        Properties properties = new Properties();
        ADMIN_FORCED.forEach((uuid, action) -> properties.setProperty("forced." + uuid, action.name()));
        PERSONAL.forEach((uuid, action) -> properties.setProperty("personal." + uuid, action.name()));
        Path file = file(server);
        // The temporary file sits beside the target, named with ".tmp" added, so the move stays in
        // one directory.
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(temp)) {
                properties.store(out, "Creative Claim mode overrides");
            }
            atomicReplace(temp, file);
        } catch (IOException exception) {
            Creativeclaim.LOGGER.error("Failed to save Creative Claim mode overrides.", exception);
            // The temporary file is removed after a failed write; an error while removing it is
            // ignored so the first error stays the one logged.
            try { Files.deleteIfExists(temp); } catch (IOException ignored) {}
        }
    }

    /**
     * Compares only the resolved path, so a change of world triggers a reload while repeated calls
     * for the same world do nothing.
     */
    public static void ensureLoaded(MinecraftServer server) {
        Path current = file(server);
        if (!current.equals(loadedPath)) load(server);
    }

    public static void setAdminForced(MinecraftServer server, UUID uuid, GameModeAction action) {
        ensureLoaded(server);
        if (action == null || action == GameModeAction.KEEP) return;
        ADMIN_FORCED.put(uuid, action);
        save(server);
    }

    public static void clearAdminForced(MinecraftServer server, UUID uuid) {
        ensureLoaded(server);
        ADMIN_FORCED.remove(uuid);
        save(server);
    }

    public static Optional<GameModeAction> adminForced(MinecraftServer server, UUID uuid) {
        ensureLoaded(server);
        return Optional.ofNullable(ADMIN_FORCED.get(uuid));
    }

    public static GameModeAction getPersonalModeOrDefault(MinecraftServer server, UUID uuid) {
        ensureLoaded(server);
        // A player with no stored entry counts as CREATIVE.
        return PERSONAL.getOrDefault(uuid, GameModeAction.CREATIVE);
    }

    public static void setPersonalMode(MinecraftServer server, UUID uuid, GameModeAction action) {
        ensureLoaded(server);
        if (action == null || action == GameModeAction.KEEP) return;
        PERSONAL.put(uuid, action);
        save(server);
    }

    /**
     * Steps CREATIVE to SURVIVAL_WITH_ITEM_MENU to SURVIVAL to ADVENTURE and back to CREATIVE,
     * saving each step; KEEP is never stored but maps to CREATIVE if met.
     */
    public static GameModeAction cyclePersonal(ServerPlayer player) {
        GameModeAction current = getPersonalModeOrDefault(player.server, player.getUUID());
        GameModeAction next = switch (current) {
            case CREATIVE -> GameModeAction.SURVIVAL_WITH_ITEM_MENU;
            case SURVIVAL_WITH_ITEM_MENU -> GameModeAction.SURVIVAL;
            case SURVIVAL -> GameModeAction.ADVENTURE;
            case ADVENTURE, KEEP -> GameModeAction.CREATIVE;
        };
        setPersonalMode(player.server, player.getUUID(), next);
        return next;
    }

    public static Optional<GameModeAction> effectiveOverride(ServerPlayer player) {
        ensureLoaded(player.server);
        // Admin lo forzó por override → siempre manda, ignora cualquier otra cosa
        GameModeAction forced = ADMIN_FORCED.get(player.getUUID());
        if (forced != null) return Optional.of(forced);

        // Full Bypass y Builder usan el modo personal guardado
        if (CreativeClaimDataManager.isFullBypass(player.getUUID()) || CreativeClaimDataManager.isBuilder(player.getUUID())) {
            return Optional.of(PERSONAL.getOrDefault(player.getUUID(), GameModeAction.CREATIVE));
        }

        // Cualquier otro jugador → siempre reglas normales de claims
        return Optional.empty();
    }

    /**
     * SURVIVAL_WITH_ITEM_MENU uses the creative game type but then removes flight and
     * invulnerability while keeping instant building. CREATIVE turns those three flags on, and
     * every other action turns all four flags off.
     */
    public static void applyMode(ServerPlayer player, GameModeAction action) {
        if (action == null || action == GameModeAction.KEEP) return;
        GameType target = switch (action) {
            case CREATIVE, SURVIVAL_WITH_ITEM_MENU -> GameType.CREATIVE;
            case SURVIVAL -> GameType.SURVIVAL;
            case ADVENTURE -> GameType.ADVENTURE;
            case KEEP -> null;
        };
        // The game type is set before the ability flags are edited, because changing game type
        // resets the abilities to that type's defaults.
        if (target != null && player.gameMode.getGameModeForPlayer() != target) player.setGameMode(target);

        Abilities abilities = player.getAbilities();
        boolean changed = false;
        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
            // Flying is cleared along with mayfly so a player in the air drops instead of staying
            // in flight.
            if (abilities.mayfly) { abilities.mayfly = false; changed = true; }
            if (abilities.flying) { abilities.flying = false; changed = true; }
            if (abilities.invulnerable) { abilities.invulnerable = false; changed = true; }
            if (!abilities.instabuild) { abilities.instabuild = true; changed = true; }
        } else if (action == GameModeAction.CREATIVE) {
            if (!abilities.mayfly) { abilities.mayfly = true; changed = true; }
            if (!abilities.invulnerable) { abilities.invulnerable = true; changed = true; }
            if (!abilities.instabuild) { abilities.instabuild = true; changed = true; }
        } else {
            if (abilities.mayfly) { abilities.mayfly = false; changed = true; }
            if (abilities.flying) { abilities.flying = false; changed = true; }
            if (abilities.invulnerable) { abilities.invulnerable = false; changed = true; }
            if (abilities.instabuild) { abilities.instabuild = false; changed = true; }
        }
        // Abilities are sent to the client only when a flag actually changed.
        if (changed) player.onUpdateAbilities();
    }

    private static Path file(MinecraftServer server) {
        // Resolved under the world root, so each world keeps its own file.
        return server.getWorldPath(LevelResource.ROOT).resolve("creativeclaim_mode_overrides.properties");
    }

    private static void atomicReplace(Path temp, Path target) throws IOException {
        try {
            // If the filesystem rejects an atomic move, the fallback still replaces the target,
            // only without the atomic guarantee.
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static UUID parseUuid(String raw) {
        // A malformed UUID gives null, which load treats as a key to skip.
        try { return UUID.fromString(raw); } catch (IllegalArgumentException ignored) { return null; }
    }

    private static GameModeAction parseAction(String raw) {
        if (raw == null || raw.isBlank()) return null;
        // Surrounding whitespace is trimmed, but the name must match an enum constant exactly,
        // including case.
        try { return GameModeAction.valueOf(raw.trim()); } catch (IllegalArgumentException ignored) { return null; }
    }
}

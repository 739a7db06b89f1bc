/*
 * Keeps all persistent data for the mod in one static CreativeClaimStoredData object, which is
 * read from and written to a JSON file in the config directory. load() replaces that object and
 * fills in any null collections. The toggle, set, clear and queue methods call save() after each
 * change, while player registration, profile caching and removeKnownPlayer change memory only.
 * Players are keyed by the string form of their UUID throughout, and every method reaches the
 * state through the shared static data field, so a load() swaps what all callers see.
 */
package de.branevan.creativeclaim.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.ProfileLookupCallback;

import de.branevan.creativeclaim.Creativeclaim;
import de.branevan.creativeclaim.config.CreativeClaimSettings;
import de.branevan.creativeclaim.config.GameModeAction;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

public class CreativeClaimDataManager {
    /**
     * Pretty printing writes data.json indented, one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class load to creativeclaim/data.json under the FML config directory.
     */
    private static final Path DATA_PATH = FMLPaths.CONFIGDIR.get().resolve("creativeclaim/data.json");

    /**
     * Only ever assigned a new or freshly loaded object, so it is not null after class
     * initialisation.
     */
    private static CreativeClaimStoredData data = new CreativeClaimStoredData();
    /**
     * Set when data.json could not be read, so save() leaves it as it is until a load succeeds.
     */
    private static boolean loadFailed;

    /**
     * A missing file is replaced by freshly saved defaults. A read or parse failure is logged and
     * leaves empty defaults in memory, and the old file stays until a later load() reads it.
     */
    public static void load() {
        // Cleared first so that a successful load after an earlier failure lets save() write
        // again; the catch block sets it back on failure.
        loadFailed = false;
        try {
            if (!Files.exists(DATA_PATH)) {
                data = new CreativeClaimStoredData();
                // save() runs while loadFailed is false, so the defaults are written and the file
                // exists on the next load.
                save();
                return;
            }

            try (Reader reader = Files.newBufferedReader(DATA_PATH)) {
                CreativeClaimStoredData loaded = GSON.fromJson(reader, CreativeClaimStoredData.class);
                // An empty file can make Gson return null, and that case also falls back to
                // defaults.
                data = loaded == null ? new CreativeClaimStoredData() : loaded;

                // Any collection that is null after parsing, for example one written as null in
                // the JSON, is replaced here so later lookups need no null checks; TreeMap keeps
                // keys in sorted order in the saved file.
                if (data.knownPlayers == null) {
                    data.knownPlayers = new TreeMap<>();
                }
                if (data.trusts == null) {
                    data.trusts = new TreeMap<>();
                }
                if (data.fullBypassPlayers == null) {
                    data.fullBypassPlayers = new ArrayList<>();
                }
                if (data.builderPlayers == null) {
                    data.builderPlayers = new ArrayList<>();
                }
                if (data.pendingMessages == null) {
                    data.pendingMessages = new TreeMap<>();
                }
                if (data.homes == null) {
                    data.homes = new TreeMap<>();
                }
                if (data.hybridPreferences == null) {
                    data.hybridPreferences = new TreeMap<>();
                }
                if (data.ownClaimModePreferences == null) {
                    data.ownClaimModePreferences = new TreeMap<>();
                }
                if (data.settings == null) {
                    data.settings = new CreativeClaimSettings();
                }
            }

            Creativeclaim.LOGGER.info("Creative Claim data loaded.");
        } catch (Exception e) {
            Creativeclaim.LOGGER.error("Failed to load Creative Claim data; data.json is kept until a reload.", e);
            data = new CreativeClaimStoredData();
            loadFailed = true;
        }
    }

    /**
     * Synchronized so that two concurrent calls don't write the same .tmp file at the same time.
     */
    public static synchronized void save() {
        // Skipping the write stops the empty in-memory defaults from overwriting a file that
        // failed to parse.
        if (loadFailed) {
            return;
        }

        // Writes go to data.json.tmp beside the target first, so a crash during the write leaves
        // the previous data.json whole.
        Path temporary = DATA_PATH.resolveSibling(DATA_PATH.getFileName() + ".tmp");

        try {
            // Creates the creativeclaim folder on the first save.
            Files.createDirectories(DATA_PATH.getParent());

            // The writer is closed before the move so that the temporary file is complete when it
            // is renamed.
            try (Writer writer = Files.newBufferedWriter(temporary)) {
                GSON.toJson(data, writer);
            }

            try {
                // An atomic rename replaces data.json in one step, so readers see either the old
                // file or the new one.
                Files.move(
                        temporary,
                        DATA_PATH,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE
                );
            } catch (AtomicMoveNotSupportedException ignored) {
                // Filesystems without atomic moves fall back to a plain replacing move.
                Files.move(temporary, DATA_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            // Failures are only logged; the in-memory data stays, and the next save() tries again.
            Creativeclaim.LOGGER.error("Failed to save Creative Claim data.", e);

            try {
                // Removes a half-written temporary file; errors here are ignored so the original
                // failure remains the logged one.
                Files.deleteIfExists(temporary);
            } catch (Exception ignored) {
            }
        }
    }

    public static CreativeClaimSettings settings() {
        // Returns the live settings object, so any field a caller changes is what the next save()
        // writes.
        return data.settings;
    }

    /**
     * Returns true only when the stored entry is missing or its uuid or name differs, for example
     * after a rename. It does not call save().
     */
    public static boolean registerPlayer(ServerPlayer player) {
        UUID uuid = player.getUUID();
        String name = player.getGameProfile().getName();

        // The entry is left untouched only when both the uuid and the exact, case-sensitive name
        // already match.
        KnownPlayer old = data.knownPlayers.get(uuid.toString());
        if (old != null
                && old.uuid != null
                && old.uuid.equals(uuid)
                && old.name != null
                && old.name.equals(name)) {
            return false;
        }

        data.knownPlayers.put(uuid.toString(), new KnownPlayer(uuid, name));
        return true;
    }

    /**
     * Counts the online players who were new or renamed; returns 0 when server is null. Nothing is
     * saved here.
     */
    public static int registerOnlinePlayers(MinecraftServer server) {
        if (server == null) {
            return 0;
        }

        int changed = 0;

        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            if (registerPlayer(online)) {
                changed++;
            }
        }

        return changed;
    }

    /**
     * Skips profiles that lack an id or a non-blank name. Unlike registerPlayer, it overwrites the
     * entry unconditionally and reports nothing.
     */
    public static void cacheProfile(GameProfile profile) {
        if (profile == null || profile.getId() == null || profile.getName() == null || profile.getName().isBlank()) {
            return;
        }

        data.knownPlayers.put(
                profile.getId().toString(),
                new KnownPlayer(profile.getId(), profile.getName())
        );
    }

    public static List<KnownPlayer> getKnownPlayersSorted() {
        // Works on a copy, so filtering and sorting never touch the stored map.
        List<KnownPlayer> players = new ArrayList<>(data.knownPlayers.values());

        players.removeIf(player -> player == null
                || player.uuid == null
                || player.name == null
                || player.name.isBlank());

        // Sorts by name ignoring case with Locale.ROOT, so "alex" comes before "Bob" whatever the
        // server locale is.
        players.sort(Comparator.comparing(player -> player.name.toLowerCase(Locale.ROOT)));
        return players;
    }

    public static Optional<KnownPlayer> findKnownPlayerByName(String name) {
        // Linear scan that returns the first match in map iteration order. A null name matches
        // nothing, because equalsIgnoreCase(null) is false.
        for (KnownPlayer player : data.knownPlayers.values()) {
            if (player != null && player.name != null && player.name.equalsIgnoreCase(name)) {
                return Optional.of(player);
            }
        }

        return Optional.empty();
    }

    /**
     * Tries the online player, then knownPlayers, then the server profile cache, and finally falls
     * back to the UUID's string form.
     */
    public static String resolveName(MinecraftServer server, UUID uuid) {
        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) {
            // Refreshes the stored name for an online player; the result is ignored and nothing is
            // saved.
            registerPlayer(online);
            return online.getGameProfile().getName();
        }

        KnownPlayer known = data.knownPlayers.get(uuid.toString());
        if (known != null && known.name != null && !known.name.isBlank()) {
            return known.name;
        }

        // The profile cache is consulted only for players who are offline and have no usable
        // stored name.
        return server.getProfileCache()
                .get(uuid)
                .map(GameProfile::getName)
                .orElse(uuid.toString());
    }

    /**
     * Trust is one-way: the owner's list must contain the target, and an owner with no entry
     * trusts nobody.
     */
    public static boolean isTrusted(UUID owner, UUID target) {
        List<String> list = data.trusts.get(owner.toString());
        return list != null && list.contains(target.toString());
    }

    /**
     * Flips the target's presence in the owner's list and returns the new state, for example true
     * when the target was just added.
     */
    public static boolean toggleTrust(ServerPlayer owner, UUID target) {
        List<String> list = data.trusts.computeIfAbsent(owner.getUUID().toString(), id -> new ArrayList<>());
        String targetId = target.toString();
        boolean nowTrusted;

        if (list.contains(targetId)) {
            list.remove(targetId);
            nowTrusted = false;
        } else {
            list.add(targetId);
            // Sorting keeps each list in UUID-string order in data.json.
            Collections.sort(list);
            nowTrusted = true;
        }

        // An owner left with no trusted players loses their map entry, so empty lists are not
        // kept.
        if (list.isEmpty()) {
            data.trusts.remove(owner.getUUID().toString());
        }

        save();
        return nowTrusted;
    }

    public static List<UUID> getTrustedBy(UUID owner) {
        // Stored values that aren't valid UUIDs are skipped here but stay in the data.
        List<String> raw = data.trusts.getOrDefault(owner.toString(), List.of());
        List<UUID> result = new ArrayList<>();

        for (String value : raw) {
            try {
                result.add(UUID.fromString(value));
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    public static List<UUID> getPlayersWhoTrust(UUID target) {
        List<UUID> result = new ArrayList<>();

        // The reverse lookup scans every owner's list, so its cost grows with the number of trust
        // entries.
        for (Map.Entry<String, List<String>> entry : data.trusts.entrySet()) {
            if (entry.getValue() != null && entry.getValue().contains(target.toString())) {
                try {
                    result.add(UUID.fromString(entry.getKey()));
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Appends to the target's queue and saves immediately, so queued messages survive a restart.
     */
    public static void queueMessage(UUID target, String message) {
        data.pendingMessages.computeIfAbsent(target.toString(), id -> new ArrayList<>()).add(message);
        save();
    }

    public static void deliverPendingMessages(ServerPlayer player) {
        // Removing the list before sending means each message is delivered once; the save
        // afterwards persists that removal.
        List<String> messages = data.pendingMessages.remove(player.getUUID().toString());
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (String message : messages) {
            player.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.GREEN));
        }

        save();
    }

    public static boolean isFullBypass(UUID uuid) {
        return data.fullBypassPlayers.contains(uuid.toString());
    }

    public static boolean isBuilder(UUID uuid) {
        return data.builderPlayers.contains(uuid.toString());
    }

    public static void setFullBypass(UUID uuid, boolean enabled) {
        setInList(data.fullBypassPlayers, uuid, enabled);
        save();
    }

    public static void setBuilder(UUID uuid, boolean enabled) {
        setInList(data.builderPlayers, uuid, enabled);
        save();
    }

    /**
     * Adding skips duplicates, and the sort keeps the saved list ordered in both cases.
     */
    private static void setInList(List<String> list, UUID uuid, boolean enabled) {
        String value = uuid.toString();

        if (enabled) {
            if (!list.contains(value)) {
                list.add(value);
            }
        } else {
            list.remove(value);
        }

        Collections.sort(list);
    }

    /**
     * Defaults to true: only an explicitly stored false turns hybrid off, so players with no entry
     * count as wanting it.
     */
    public static boolean wantsHybrid(UUID uuid) {
        return !Boolean.FALSE.equals(data.hybridPreferences.get(uuid.toString()));
    }

    public static boolean toggleHybridPreference(UUID uuid) {
        // For a player with no entry, the first toggle stores false.
        boolean next = !wantsHybrid(uuid);
        data.hybridPreferences.put(uuid.toString(), next);
        save();
        return next;
    }

    public static void setHybridPreference(UUID uuid, boolean enabled) {
        data.hybridPreferences.put(uuid.toString(), enabled);
        save();
    }

    /**
     * Only CREATIVE, SURVIVAL_WITH_ITEM_MENU and SURVIVAL are accepted; a blank value, an unknown
     * name or another mode such as ADVENTURE yields fallback.
     */
    public static GameModeAction getOwnClaimModePreference(UUID uuid, GameModeAction fallback) {
        String raw = data.ownClaimModePreferences.get(uuid.toString());
        if (raw == null || raw.isBlank()) {
            return fallback;
        }

        try {
            // valueOf is case-sensitive and throws for unknown names; the catch below turns that
            // into fallback.
            GameModeAction parsed = GameModeAction.valueOf(raw);
            if (parsed == GameModeAction.CREATIVE
                    || parsed == GameModeAction.SURVIVAL_WITH_ITEM_MENU
                    || parsed == GameModeAction.SURVIVAL) {
                return parsed;
            }
        } catch (Exception ignored) {
        }

        return fallback;
    }

    /**
     * Cycles CREATIVE to SURVIVAL_WITH_ITEM_MENU to SURVIVAL and back to CREATIVE, starting from
     * fallback when nothing valid is stored; a fallback outside the three, such as ADVENTURE,
     * steps to CREATIVE.
     */
    public static GameModeAction toggleOwnClaimModePreference(UUID uuid, GameModeAction fallback) {
        GameModeAction current = getOwnClaimModePreference(uuid, fallback);
        GameModeAction next;

        if (current == GameModeAction.CREATIVE) {
            next = GameModeAction.SURVIVAL_WITH_ITEM_MENU;
        } else if (current == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
            next = GameModeAction.SURVIVAL;
        } else {
            next = GameModeAction.CREATIVE;
        }

        // Stored as the enum name so that getOwnClaimModePreference can parse it back.
        data.ownClaimModePreferences.put(uuid.toString(), next.name());
        save();
        return next;
    }

    /**
     * Any other mode is ignored without saving, which matches the set that
     * getOwnClaimModePreference accepts.
     */
    public static void setOwnClaimModePreference(UUID uuid, GameModeAction action) {
        if (action != GameModeAction.CREATIVE
                && action != GameModeAction.SURVIVAL_WITH_ITEM_MENU
                && action != GameModeAction.SURVIVAL) {
            return;
        }

        data.ownClaimModePreferences.put(uuid.toString(), action.name());
        save();
    }

    /**
     * Returns a copy; slots can hold null where a home below the highest set index was cleared.
     */
    public static List<HomePoint> getHomes(UUID playerId) {
        List<HomePoint> homes = data.homes.get(playerId.toString());
        if (homes == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(homes);
    }

    /**
     * Returns null both for an out-of-range index and for an empty slot.
     */
    public static HomePoint getHome(UUID playerId, int index) {
        List<HomePoint> homes = data.homes.get(playerId.toString());
        if (homes == null || index < 0 || index >= homes.size()) {
            return null;
        }

        return homes.get(index);
    }

    public static HomePoint getFirstHome(UUID playerId) {
        return getHome(playerId, 0);
    }

    public static void setHome(ServerPlayer player) {
        setHome(player, 0);
    }

    public static void setHome(ServerPlayer player, int index) {
        // Clamps the configured limit to 0..7, so 10 becomes 7 and -1 becomes 0; valid indexes
        // then run from 0 to max - 1.
        int max = Math.max(0, Math.min(7, data.settings.maxHomesPerPlayer));
        if (!data.settings.homesEnabled || max <= 0 || index < 0 || index >= max) {
            return;
        }

        String playerId = player.getUUID().toString();
        List<HomePoint> homes = data.homes.computeIfAbsent(playerId, id -> new ArrayList<>());

        // Pads with nulls so the slot can be set directly; index 2 on an empty list gives [null,
        // null, home].
        while (homes.size() <= index) {
            homes.add(null);
        }

        // The label is one-based, so index 2 becomes "Home 3"; the position is the player's exact
        // coordinates in their current dimension.
        HomePoint home = new HomePoint(
                "Home " + (index + 1),
                player.serverLevel().dimension().location().toString(),
                player.getX(),
                player.getY(),
                player.getZ()
        );

        homes.set(index, home);

        // Drops slots beyond a lowered limit; for example, once max falls to 2, a list of five is
        // cut to two.
        while (homes.size() > max) {
            homes.remove(homes.size() - 1);
        }

        save();
    }

    public static void clearHome(UUID playerId, int index) {
        List<HomePoint> homes = data.homes.get(playerId.toString());
        if (homes == null || index < 0 || index >= homes.size()) {
            return;
        }

        homes.set(index, null);

        // Trims trailing empty slots so the list ends at the last set home; clearing index 2 of
        // [a, null, c] leaves [a].
        while (!homes.isEmpty() && homes.get(homes.size() - 1) == null) {
            homes.remove(homes.size() - 1);
        }

        // A player with no homes left loses their map entry.
        if (homes.isEmpty()) {
            data.homes.remove(playerId.toString());
        }

        save();
    }

    public static void clearHomes(UUID playerId) {
        data.homes.remove(playerId.toString());
        save();
    }


    /**
     * success says whether the account was accepted; changed says whether the stored entry was new
     * or different; message is the text to show the user.
     */
    public record AccountAddResult(boolean success, boolean changed, UUID uuid, String name, String message) {
    }

    /**
     * Validates the name, then resolves it through the server's profile cache only. The entry is
     * updated in memory without calling save().
     */
    public static AccountAddResult registerAccountByName(MinecraftServer server, String rawName) {
        if (server == null) {
            return new AccountAddResult(false, false, null, null, "Server is not available. The account was not added.");
        }

        String requestedName = rawName == null ? "" : rawName.trim();
        if (requestedName.isEmpty()) {
            return new AccountAddResult(false, false, null, null, "Please enter a Minecraft account name.");
        }

        // Accepts 3 to 16 ASCII letters, digits or underscores after trimming.
        if (!requestedName.matches("^[A-Za-z0-9_]{3,16}$")) {
            return new AccountAddResult(false, false, null, null, "Invalid Minecraft name. Use 3-16 letters, numbers or underscores.");
        }

        // A cache miss is reported as "not found", even though the account may exist.
        Optional<GameProfile> optionalProfile = server.getProfileCache().get(requestedName);

        if (optionalProfile.isEmpty()) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account not found: " + requestedName + ". The player was not added.");
        }

        GameProfile profile = optionalProfile.get();
        if (profile.getId() == null) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account could not be verified: " + requestedName + ". The player was not added.");
        }

        UUID uuid = profile.getId();
        // The profile's own spelling wins over the typed one, so a request for "builder_1" can be
        // stored as "Builder_1".
        String realName = profile.getName() == null || profile.getName().isBlank() ? requestedName : profile.getName();

        KnownPlayer old = data.knownPlayers.get(uuid.toString());
        // changed is false only when the same uuid and exact name were already stored.
        boolean changed = old == null
                || old.uuid == null
                || !old.uuid.equals(uuid)
                || old.name == null
                || !old.name.equals(realName);

        data.knownPlayers.put(uuid.toString(), new KnownPlayer(uuid, realName));

        return new AccountAddResult(
                true,
                changed,
                uuid,
                realName,
                changed ? "Added Minecraft account: " + realName : "Minecraft account already exists: " + realName
        );
    }



    /**
     * Same validation as registerAccountByName, but the name is resolved through the server's
     * profile repository instead of the cache, and a returned name that differs beyond letter case
     * is rejected.
     */
    public static AccountAddResult registerVerifiedAccountByName(MinecraftServer server, String rawName) {
        if (server == null) {
            return new AccountAddResult(false, false, null, null, "Server is not available. The account was not added.");
        }

        String requestedName = rawName == null ? "" : rawName.trim();
        if (requestedName.isEmpty()) {
            return new AccountAddResult(false, false, null, null, "Please enter a Minecraft account name.");
        }

        if (!requestedName.matches("^[A-Za-z0-9_]{3,16}$")) {
            return new AccountAddResult(false, false, null, null, "Invalid Minecraft name. Use 3-16 letters, numbers or underscores.");
        }

        // AtomicReference lets the anonymous callback hand the profile back; if several successes
        // arrive, the last one wins.
        AtomicReference<GameProfile> found = new AtomicReference<>();

        try {
            server.getProfileRepository().findProfilesByNames(new String[] {requestedName}, new ProfileLookupCallback() {
                @Override
                public void onProfileLookupSucceeded(GameProfile profile) {
                    found.set(profile);
                }

                // A failed lookup leaves found empty, and the null check below reports it as not
                // found.
                @Override
                public void onProfileLookupFailed(String profileName, Exception exception) {
                }
            });
        } catch (Exception exception) {
            // An exception thrown by the lookup is reported separately from "not found".
            return new AccountAddResult(false, false, null, requestedName, "Could not verify Minecraft account: " + requestedName + ". The player was not added.");
        }

        GameProfile profile = found.get();
        if (profile == null || profile.getId() == null) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account not found: " + requestedName + ". The player was not added.");
        }

        String realName = profile.getName() == null || profile.getName().isBlank() ? requestedName : profile.getName();
        // Guards against a profile whose name doesn't match the request, for example a different
        // account being returned.
        if (!realName.equalsIgnoreCase(requestedName)) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account not found: " + requestedName + ". The player was not added.");
        }

        UUID uuid = profile.getId();

        KnownPlayer old = data.knownPlayers.get(uuid.toString());
        boolean changed = old == null
                || old.uuid == null
                || !old.uuid.equals(uuid)
                || old.name == null
                || !old.name.equals(realName);

        data.knownPlayers.put(uuid.toString(), new KnownPlayer(uuid, realName));

        return new AccountAddResult(
                true,
                changed,
                uuid,
                realName,
                changed ? "Added Minecraft account: " + realName : "Minecraft account already exists: " + realName
        );
    }


    /**
     * Deletes every stored record of the player and reports whether anything was present; it does
     * not call save().
     */
    public static boolean removeKnownPlayer(UUID uuid) {
        if (uuid == null) {
            return false;
        }

        String id = uuid.toString();
        boolean changed = false;

        // The |= operator runs every removal even after one has already found something, so no
        // collection is skipped.
        changed |= removedValue(data.knownPlayers.remove(id));
        changed |= removedValue(data.fullBypassPlayers.remove(id));
        changed |= removedValue(data.builderPlayers.remove(id));
        changed |= removedValue(data.pendingMessages.remove(id));
        changed |= removedValue(data.homes.remove(id));
        changed |= removedValue(data.hybridPreferences.remove(id));
        changed |= removedValue(data.ownClaimModePreferences.remove(id));
        changed |= removedValue(data.trusts.remove(id));

        // Also takes the player out of every other owner's trust list, so nobody keeps trusting
        // the removed UUID.
        for (Object value : data.trusts.values()) {
            if (value instanceof Collection<?> collection) {
                if (collection.remove(id)) {
                    changed = true;
                }

                if (collection.remove(uuid)) {
                    changed = true;
                }
            }
        }

        return changed;
    }

    // Handles both List.remove results (Boolean) and Map.remove results (removed value or null).
    private static boolean removedValue(Object value) {
        if (value instanceof Boolean booleanValue) {
            return booleanValue;
        }

        return value != null;
    }


    /**
     * Same steps as registerVerifiedAccountByName, except that it refuses first when the server
     * reports that it does not authenticate accounts.
     */
    public static AccountAddResult registerStrictVerifiedAccountByName(MinecraftServer server, String rawName) {
        if (server == null) {
            return new AccountAddResult(false, false, null, null, "Server is not available. The account was not added.");
        }

        String requestedName = rawName == null ? "" : rawName.trim();
        if (requestedName.isEmpty()) {
            return new AccountAddResult(false, false, null, null, "Please enter a Minecraft account name.");
        }

        if (!requestedName.matches("^[A-Za-z0-9_]{3,16}$")) {
            return new AccountAddResult(false, false, null, null, "Invalid Minecraft name. Use 3-16 letters, numbers or underscores.");
        }

        // Without authentication, no repository lookup is attempted.
        if (!creativeClaimUsesAuthentication(server)) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account verification is not available on this server. The player was not added.");
        }

        AtomicReference<GameProfile> found = new AtomicReference<>();

        try {
            server.getProfileRepository().findProfilesByNames(new String[] {requestedName}, new ProfileLookupCallback() {
                @Override
                public void onProfileLookupSucceeded(GameProfile profile) {
                    found.set(profile);
                }

                @Override
                public void onProfileLookupFailed(String profileName, Exception exception) {
                }
            });
        } catch (Exception exception) {
            return new AccountAddResult(false, false, null, requestedName, "Could not verify Minecraft account: " + requestedName + ". The player was not added.");
        }

        GameProfile profile = found.get();
        if (profile == null || profile.getId() == null) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account not found: " + requestedName + ". The player was not added.");
        }

        String realName = profile.getName() == null || profile.getName().isBlank() ? requestedName : profile.getName();
        if (!realName.equalsIgnoreCase(requestedName)) {
            return new AccountAddResult(false, false, null, requestedName, "Minecraft account not found: " + requestedName + ". The player was not added.");
        }

        UUID uuid = profile.getId();
        KnownPlayer old = data.knownPlayers.get(uuid.toString());
        boolean changed = old == null
                || old.uuid == null
                || !old.uuid.equals(uuid)
                || old.name == null
                || !old.name.equals(realName);

        data.knownPlayers.put(uuid.toString(), new KnownPlayer(uuid, realName));

        return new AccountAddResult(
                true,
                changed,
                uuid,
                realName,
                changed ? "Added Minecraft account: " + realName : "Minecraft account already exists: " + realName
        );
    }

    // Looked up reflectively; assumes online mode when the method is missing or fails.
    private static boolean creativeClaimUsesAuthentication(MinecraftServer server) {
        try {
            Method method = server.getClass().getMethod("usesAuthentication");
            Object value = method.invoke(server);
            // A result that isn't a Boolean counts as true; only an actual false blocks the
            // lookup.
            return !(value instanceof Boolean bool) || bool;
        } catch (Exception ignored) {
            return true;
        }
    }

}

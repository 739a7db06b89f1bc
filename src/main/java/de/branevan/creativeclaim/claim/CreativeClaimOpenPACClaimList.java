/*
 * Lists an owner's OpenPAC claim profiles as CreativeClaimClaimView entries, read by reflection
 * and cached per owner for five seconds. readProfiles takes 'main' plus every acceptable
 * sub-config id from the loaded player config, and displayName picks a label for each from the
 * claims manager, then the config's CLAIMS_NAME option, then the id itself. A failure, or an owner
 * whose config is not loaded, yields a single fallback view instead of an error. The call and
 * field helpers follow the same rules as those in CreativeClaimOpenPACBridge.
 */
package de.branevan.creativeclaim.claim;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class CreativeClaimOpenPACClaimList {
    /**
     * Profiles per owner UUID together with the time they were read; entries are replaced after
     * CACHE_MS and removed only by clearCache.
     */
    private static final long CACHE_MS = 5000L;
    private static final Map<UUID, CacheEntry> CACHE = new HashMap<>();

    public static void clearCache() {
        CACHE.clear();
    }

    /**
     * Returns exactly what getOwnProfiles returns.
     */
    public static List<CreativeClaimClaimView> getOwnClaims(MinecraftServer server, UUID owner) {
        return getOwnProfiles(server, owner);
    }

    /**
     * A null server or owner returns the fallback without touching the cache. A list read at 1000
     * ms is reused for calls up to 5999 ms; at 6000 the age equals CACHE_MS, so it is read again.
     * Fallback results are cached like real ones.
     */
    public static List<CreativeClaimClaimView> getOwnProfiles(MinecraftServer server, UUID owner) {
        if (server == null || owner == null) {
            return List.of(CreativeClaimClaimView.fallback(owner));
        }

        long now = System.currentTimeMillis();
        CacheEntry cached = CACHE.get(owner);
        if (cached != null && now - cached.time() < CACHE_MS) {
            return cached.profiles();
        }

        List<CreativeClaimClaimView> profiles = readProfiles(server, owner);
        CACHE.put(owner, new CacheEntry(now, profiles));
        return profiles;
    }

    private static List<CreativeClaimClaimView> readProfiles(MinecraftServer server, UUID owner) {
        try {
            Object api = CreativeClaimOpenPACBridge.openPAC(server);
            Object configManager = call(api, "getPlayerConfigManager");
            Object config = call(configManager, "getLoadedConfig", owner);

            if (config == null) {
                return List.of(CreativeClaimClaimView.fallback(owner));
            }

            // 'main' always comes first; the linked set keeps OpenPAC's order for the rest and
            // drops a repeated id.
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            ids.add("main");

            // Only an Iterable result is used; anything else leaves the list at just 'main'.
            Object subIdsRaw = call(config, "getSubConfigIds");
            if (subIdsRaw instanceof Iterable<?> iterable) {
                for (Object raw : iterable) {
                    if (raw == null) continue;
                    String id = String.valueOf(raw).trim();
                    if (isValidSubId(id)) {
                        ids.add(id);
                    }
                }
            }

            List<CreativeClaimClaimView> result = new ArrayList<>();
            for (String id : ids) {
                String name = displayName(server, owner, config, id);
                result.add(new CreativeClaimClaimView(id, name, false));
            }

            if (!result.isEmpty()) {
                return result;
            }
        } catch (Throwable throwable) {
            System.out.println("[Creative Claim] OPAC profile API read failed: " +
                    throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
        }

        return List.of(CreativeClaimClaimView.fallback(owner));
    }

    /**
     * Label order: the claims manager's name, then the config's CLAIMS_NAME, then 'Main' for the
     * main profile, then the raw sub id.
     */
    private static String displayName(MinecraftServer server, UUID owner, Object config, String subId) {
        String fromClaims = claimsName(server, owner, subId);
        if (isGoodName(fromClaims)) {
            return fromClaims;
        }

        String fromConfig = configClaimName(config, subId);
        if (isGoodName(fromConfig)) {
            return fromConfig;
        }

        if ("main".equalsIgnoreCase(subId)) {
            return "Main";
        }

        return subId;
    }

    /**
     * Returns null on any failure, when the owner has no claim info, or when the name is not a
     * String.
     */
    private static String claimsName(MinecraftServer server, UUID owner, String subId) {
        try {
            Object api = CreativeClaimOpenPACBridge.openPAC(server);
            Object claims = call(api, "getServerClaimsManager");
            Object info = call(claims, "getPlayerInfo", owner);
            if (info == null) return null;

            Object value = call(info, "getClaimsName", subId);
            if (value instanceof String string) {
                return string;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Prefers the raw option value and falls back to the effective one; either must pass
     * isGoodName to be used.
     */
    private static String configClaimName(Object config, String subId) {
        try {
            Object sub = subConfig(config, subId);
            if (sub == null) return null;

            Object option = field("xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions", "CLAIMS_NAME");
            Object raw = call(sub, "getRaw", option);
            if (raw instanceof String string && isGoodName(string)) {
                return string;
            }

            Object effective = call(sub, "getEffective", option);
            if (effective instanceof String string && isGoodName(string)) {
                return string;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Unlike the bridge's version, this returns null when neither lookup finds the sub-config, so
     * configClaimName gives up instead of reading the root config.
     */
    private static Object subConfig(Object config, String subId) {
        if ("main".equalsIgnoreCase(subId)) {
            return config;
        }

        Object sub = call(config, "getSubConfig", subId);
        if (sub != null) return sub;

        return call(config, "getEffectiveSubConfig", subId);
    }

    /**
     * Rejects null, blank or over-48-character ids, anything UUID.fromString accepts, the words
     * true, false and null in any case, and any character outside letters, digits, space,
     * underscore and hyphen; 'build-2' passes, 'main.old' does not.
     */
    private static boolean isValidSubId(String id) {
        if (id == null || id.isBlank() || id.length() > 48) return false;

        try {
            UUID.fromString(id);
            return false;
        } catch (IllegalArgumentException ignored) {
        }

        String lower = id.toLowerCase(Locale.ROOT);
        if (lower.equals("true") || lower.equals("false") || lower.equals("null")) {
            return false;
        }

        return id.matches("[A-Za-z0-9 _\\-]+");
    }

    /**
     * Judges the trimmed text (1 to 48 characters, not parseable as a UUID), but callers return
     * the untrimmed original.
     */
    private static boolean isGoodName(String name) {
        if (name == null) return false;

        String trimmed = name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 48) return false;

        try {
            UUID.fromString(trimmed);
            return false;
        } catch (IllegalArgumentException ignored) {
        }

        return true;
    }

    /**
     * First matching name and argument count that does not throw wins, and every kind of failure
     * comes back as null.
     */
    static Object call(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }

        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            if (method.getParameterCount() != args.length) {
                continue;
            }
            try {
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    static Object field(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    private record CacheEntry(long time, List<CreativeClaimClaimView> profiles) {
    }
}

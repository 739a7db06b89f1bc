/*
 * Maps an OpenPAC chunk claim to the profile key that per-profile trusts are stored under.
 * resolveProfileKey turns the claim's owner and sub-config index into a sub id through the typed
 * OpenPAC API, then matches it against the owner's profile list from CreativeClaimOpenPACClaimList
 * so the key is built from the same list position used elsewhere. Results are cached per owner and
 * index for five seconds, and all cache access is synchronized.
 */
package de.branevan.creativeclaim.claim;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;

public final class CreativeClaimOpenPACProfileResolver {
    private static final long CACHE_MS = 5000L;
    private static final Map<String, CacheEntry> CACHE = new HashMap<>();

    private CreativeClaimOpenPACProfileResolver() {
    }

    public static synchronized void clearCache() {
        CACHE.clear();
    }

    /**
     * Returns null only for a missing server, claim or owner; otherwise it always returns a key,
     * built from fallback values when lookups fail. The cache key for index -1 is the owner UUID
     * followed by ':-1'.
     */
    public static synchronized String resolveProfileKey(MinecraftServer server, IPlayerChunkClaimAPI claim) {
        if (server == null || claim == null || claim.getPlayerId() == null) {
            return null;
        }

        UUID owner = claim.getPlayerId();
        int subIndex = claim.getSubConfigIndex();
        String cacheKey = owner + ":" + subIndex;
        long now = System.currentTimeMillis();

        CacheEntry cached = CACHE.get(cacheKey);
        if (cached != null && now - cached.time() < CACHE_MS) {
            return cached.profileKey();
        }

        String subId = resolveSubId(server, owner, subIndex);
        String profileKey = resolveSavedProfileKey(server, owner, subIndex, subId);
        CACHE.put(cacheKey, new CacheEntry(now, profileKey));
        return profileKey;
    }

    /**
     * A negative index is treated as the main profile whenever the lookup fails, while a
     * non-negative one then gives null. A found sub-config with a null or blank id also counts as
     * 'main'.
     */
    private static String resolveSubId(MinecraftServer server, UUID owner, int subIndex) {
        try {
            var api = OpenPACServerAPI.get(server);
            if (api == null || api.getPlayerConfigManager() == null) {
                return subIndex < 0 ? "main" : null;
            }

            IPlayerConfigAPI ownerConfig = api.getPlayerConfigManager().getLoadedConfig(owner);
            if (ownerConfig == null) {
                return subIndex < 0 ? "main" : null;
            }

            IPlayerConfigAPI subConfig = ownerConfig.getEffectiveSubConfig(subIndex);
            if (subConfig != null) {
                String subId = subConfig.getSubId();
                return subId == null || subId.isBlank() ? "main" : subId;
            }
        } catch (Throwable ignored) {
            return subIndex < 0 ? "main" : null;
        }

        return subIndex < 0 ? "main" : null;
    }

    /**
     * Matches the sub id case-insensitively against the profile list and keys by that profile's
     * position. With no match a view is built: a null sub id at index 3 gives id 'profile_3', at
     * index -1 gives 'main' named 'Main', and the index passed on is clamped to at least 0.
     */
    private static String resolveSavedProfileKey(MinecraftServer server, UUID owner, int subIndex, String subId) {
        List<CreativeClaimClaimView> profiles = CreativeClaimOpenPACClaimList.getOwnProfiles(server, owner);

        if (subId != null) {
            for (int i = 0; i < profiles.size(); i++) {
                CreativeClaimClaimView profile = profiles.get(i);
                if (profile != null && profile.id() != null && profile.id().equalsIgnoreCase(subId)) {
                    return CreativeClaimProfileKeys.stableKey(owner, i, profile);
                }
            }
        }

        String fallbackId = subId == null || subId.isBlank() ? (subIndex < 0 ? "main" : "profile_" + subIndex) : subId;
        String fallbackName = "main".equalsIgnoreCase(fallbackId) ? "Main" : fallbackId;
        return CreativeClaimProfileKeys.stableKey(owner, Math.max(0, subIndex), new CreativeClaimClaimView(fallbackId, fallbackName, false));
    }

    private record CacheEntry(long time, String profileKey) {
    }
}

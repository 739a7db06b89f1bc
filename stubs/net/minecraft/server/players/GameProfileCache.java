// Stand-in for Minecraft 1.21.4 (host): the server's cache of profiles by id and name. A name
// that is not cached yet is looked up at the profile repository, as the game does.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.ProfileLookupCallback;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entries here never expire and are never saved, unlike the game's cache, which dates each entry
 * and writes it to the user cache file.
 */
public class GameProfileCache {
    private final GameProfileRepository repository;
    private final Map<UUID, GameProfile> byId = new ConcurrentHashMap<>();
    private final Map<String, GameProfile> byName = new ConcurrentHashMap<>();

    public GameProfileCache(GameProfileRepository repository) {
        this.repository = repository;
    }

    public void add(GameProfile profile) {
        byId.put(profile.getId(), profile);
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> get(UUID uuid) {
        return Optional.ofNullable(byId.get(uuid));
    }

    public Optional<GameProfile> get(String name) {
        GameProfile cached = byName.get(name.toLowerCase(Locale.ROOT));
        if (cached != null) return Optional.of(cached);
        GameProfile[] found = new GameProfile[1];
        // The repository is always asked here, even without authentication, where the game makes
        // an offline profile instead.
        repository.findProfilesByNames(new String[] {name}, new ProfileLookupCallback() {
            @Override
            public void onProfileLookupSucceeded(GameProfile profile) {
                found[0] = profile;
            }

            @Override
            public void onProfileLookupFailed(String profileName, Exception exception) {
            }
        });
        if (found[0] != null) add(found[0]);
        return Optional.ofNullable(found[0]);
    }
}

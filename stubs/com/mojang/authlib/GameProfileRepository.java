// Stand-in for Mojang's authlib (host: Minecraft): the profile repository of the sign-in service.
// It answers from the accounts that the host registers, looked up by name ignoring case.
package com.mojang.authlib;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameProfileRepository {
    private final Map<String, GameProfile> accounts = new ConcurrentHashMap<>();

    public void registerAccount(GameProfile profile) {
        accounts.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public void findProfilesByNames(String[] names, ProfileLookupCallback callback) {
        for (String name : names) {
            GameProfile profile = accounts.get(name.toLowerCase(Locale.ROOT));
            if (profile != null) {
                callback.onProfileLookupSucceeded(profile);
            } else {
                callback.onProfileLookupFailed(name, new IllegalStateException("Profile not found: " + name));
            }
        }
    }
}

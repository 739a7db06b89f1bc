// Stand-in for Mojang's authlib (host: Minecraft): answers of a profile lookup by name.
package com.mojang.authlib;

public interface ProfileLookupCallback {
    void onProfileLookupSucceeded(GameProfile profile);

    void onProfileLookupFailed(String profileName, Exception exception);
}

// Stand-in for Minecraft 1.21.4's input constants (host): which keys are held down. The host sets
// a key down or up as the player presses or releases it.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    public static final int KEY_H = 72;

    private static final Set<Integer> KEYS_DOWN = ConcurrentHashMap.newKeySet();

    public enum Type {
        KEYSYM,
        MOUSE
    }

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) KEYS_DOWN.add(key);
        else KEYS_DOWN.remove(key);
    }
}

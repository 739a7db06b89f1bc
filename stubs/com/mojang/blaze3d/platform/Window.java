// Stand-in for Minecraft 1.21.4's game window (host): a 1280 x 720 window at GUI scale 3.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() {
        return 1L;
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}

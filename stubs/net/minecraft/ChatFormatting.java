// Stand-in for Minecraft 1.21.4 (host): the chat colours that messages are styled with.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    WHITE,
    GREEN,
    RED,
    YELLOW,
    AQUA,
    GOLD
}

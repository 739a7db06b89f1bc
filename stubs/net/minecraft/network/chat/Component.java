// Stand-in for Minecraft 1.21.4 (host): a text shown to a player.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();
}

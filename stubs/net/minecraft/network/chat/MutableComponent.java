// Stand-in for Minecraft 1.21.4 (host): a literal text with its colour. toString() is the text
// followed by the colour in braces, which is how the host prints it.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting color;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        this.color = formatting;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return color == null ? text : text + " {" + color.name().toLowerCase() + "}";
    }
}

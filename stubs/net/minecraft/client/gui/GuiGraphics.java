// Stand-in for Minecraft 1.21.4 (host): draws on the screen, here by printing each call as a line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        draw("fill " + minX + "," + minY + " to " + maxX + "," + maxY + " #" + Integer.toHexString(color));
    }

    /**
     * dropShadow is ignored here; the game draws a shadow under the text when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        draw("text \"" + text + "\" at " + x + "," + y + " #" + Integer.toHexString(color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color, true);
    }

    /**
     * renderType is ignored here; the game draws the sprite with the render type that function
     * returns.
     */
    public void blitSprite(Function<ResourceLocation, RenderType> renderType, ResourceLocation sprite, int x, int y, int width, int height) {
        draw("sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void blitSprite(Function<ResourceLocation, RenderType> renderType, ResourceLocation sprite, int textureWidth, int textureHeight,
                           int u, int v, int x, int y, int width, int height) {
        draw("sprite " + sprite + " part " + u + "," + v + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void blit(Function<ResourceLocation, RenderType> renderType, ResourceLocation texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        draw("texture " + texture + " part " + (int) u + "," + (int) v + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) draw("item " + stack + " at " + x + "," + y);
    }

    private static void draw(String call) {
        System.out.println("[client] draw " + call);
    }
}

package de.branevan.creativeclaim.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public class CreativeClaimSurvivalHudOverlay {
    private static final ResourceLocation LAYER_ID = ResourceLocation.fromNamespaceAndPath("creativeclaim", "creative_inventory_survival_hud");

    private static final ResourceLocation HEART_CONTAINER = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/heart/container");
    private static final ResourceLocation HEART_FULL = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/heart/full");
    private static final ResourceLocation HEART_HALF = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/heart/half");
    private static final ResourceLocation HEART_ABSORBING_FULL = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/heart/absorbing_full");
    private static final ResourceLocation HEART_ABSORBING_HALF = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/heart/absorbing_half");

    private static final ResourceLocation ARMOR_EMPTY = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/armor_empty");
    private static final ResourceLocation ARMOR_HALF = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/armor_half");
    private static final ResourceLocation ARMOR_FULL = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/armor_full");

    private static final ResourceLocation FOOD_EMPTY = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/food_empty");
    private static final ResourceLocation FOOD_FULL = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/food_full");
    private static final ResourceLocation FOOD_HALF = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/food_half");

    private static final ResourceLocation XP_BACKGROUND = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/experience_bar_background");
    private static final ResourceLocation XP_PROGRESS = ResourceLocation.fromNamespaceAndPath("minecraft", "hud/experience_bar_progress");

    /**
     * Extra downward shift for the heart, armor and food rows.
     */
    private static final int HEARTS_AND_FOOD_DOWN_OFFSET = 0;

    /**
     * Extra downward shift for the experience bar and the level number.
     */
    private static final int XP_BAR_DOWN_OFFSET = 3;

    /**
     * Registers render above every other layer so these sprites draw over whatever the current
     * screen shows.
     */
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, CreativeClaimSurvivalHudOverlay::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        if (player == null || minecraft.options.hideGui) {
            return;
        }

        // Only drawn while the client is in the hybrid mode.
        if (!CreativeClaimClientStatus.isHybrid()) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // The bar area is 182 pixels wide and centered, so leftX and rightX are its two edges;
        // hearts grow rightward from leftX and food grows leftward from rightX.
        int leftX = width / 2 - 91;
        int rightX = width / 2 + 91;
        int heartsAndFoodY = height - 39 + HEARTS_AND_FOOD_DOWN_OFFSET;
        // Negative values are clamped to zero so the armor and absorption rows are skipped rather
        // than drawn empty.
        int armorValue = Math.max(0, player.getArmorValue());
        int absorption = Math.max(0, (int) Math.ceil(player.getAbsorptionAmount()));

        drawExperienceBar(graphics, minecraft, player, width, height);

        drawHealthBar(graphics, player, leftX, heartsAndFoodY);

        if (armorValue > 0) {
            drawArmorBar(graphics, armorValue, leftX, heartsAndFoodY - 10);
        }

        if (absorption > 0) {
            // Absorption sits one row (10 pixels) above the topmost present row: above armor when
            // armor is shown, otherwise directly above the hearts.
            drawAbsorptionBar(graphics, leftX, heartsAndFoodY - (armorValue > 0 ? 20 : 10), absorption);
        }

        drawFoodBar(graphics, player, rightX, heartsAndFoodY);
    }

    private static void drawHealthBar(GuiGraphics graphics, LocalPlayer player, int x, int y) {
        // Health is rounded up, so 6.2 counts as 7 and shows a half heart instead of hiding the
        // fraction.
        int health = Math.max(0, (int) Math.ceil(player.getHealth()));

        for (int heart = 0; heart < 10; heart++) {
            int heartX = x + heart * 8;
            graphics.blitSprite(RenderType::guiTextured, HEART_CONTAINER, heartX, y, 9, 9);

            int heartStart = heart * 2;
            // Each slot covers two points: with health 7, slots 0 to 2 are full (7 > 1, 3, 5),
            // slot 3 is half (7 == 6 + 1) and slots 4 to 9 show only the container; anything from
            // 20 up fills all ten.
            if (health > heartStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, HEART_FULL, heartX, y, 9, 9);
            } else if (health == heartStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, HEART_HALF, heartX, y, 9, 9);
            }
        }
    }

    private static void drawArmorBar(GuiGraphics graphics, int armor, int x, int y) {
        for (int step = 0; step < 10; step++) {
            int iconX = x + step * 8;
            graphics.blitSprite(RenderType::guiTextured, ARMOR_EMPTY, iconX, y, 9, 9);

            int start = step * 2;
            // Same two-points-per-slot rule as the hearts: armor 5 gives two full icons, one half
            // and seven empty.
            if (armor > start + 1) {
                graphics.blitSprite(RenderType::guiTextured, ARMOR_FULL, iconX, y, 9, 9);
            } else if (armor == start + 1) {
                graphics.blitSprite(RenderType::guiTextured, ARMOR_HALF, iconX, y, 9, 9);
            }
        }
    }

    private static void drawAbsorptionBar(GuiGraphics graphics, int x, int y, int absorption) {
        // Unlike the health row, only slots that hold absorption are drawn, capped at ten;
        // absorption 5 gives ceil(2.5) = 3 slots, filled full, full, half.
        int rows = Math.min(10, (int) Math.ceil(absorption / 2.0));

        for (int heart = 0; heart < rows; heart++) {
            int heartX = x + heart * 8;
            graphics.blitSprite(RenderType::guiTextured, HEART_CONTAINER, heartX, y, 9, 9);

            int heartStart = heart * 2;
            if (absorption > heartStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, HEART_ABSORBING_FULL, heartX, y, 9, 9);
            } else if (absorption == heartStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, HEART_ABSORBING_HALF, heartX, y, 9, 9);
            }
        }
    }

    private static void drawFoodBar(GuiGraphics graphics, LocalPlayer player, int rightX, int y) {
        int food = Math.max(0, player.getFoodData().getFoodLevel());

        for (int foodIndex = 0; foodIndex < 10; foodIndex++) {
            // Slot 0 sits at rightX - 8 and each later slot moves 8 pixels left, so food fills
            // from the right edge toward the center.
            int foodX = rightX - (foodIndex + 1) * 8;
            graphics.blitSprite(RenderType::guiTextured, FOOD_EMPTY, foodX, y, 9, 9);

            int foodStart = foodIndex * 2;
            if (food > foodStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, FOOD_FULL, foodX, y, 9, 9);
            } else if (food == foodStart + 1) {
                graphics.blitSprite(RenderType::guiTextured, FOOD_HALF, foodX, y, 9, 9);
            }
        }
    }

    private static void drawExperienceBar(GuiGraphics graphics, Minecraft minecraft, LocalPlayer player, int width, int height) {
        int x = width / 2 - 91;
        int y = height - 32 + XP_BAR_DOWN_OFFSET;
        graphics.blitSprite(RenderType::guiTextured, XP_BACKGROUND, x, y, 182, 5);

        // Progress is scaled to 183 and then capped at the 182-pixel sprite width; a progress of
        // 0.5 gives round(91.5) = 92 pixels.
        int progressWidth = Math.round(player.experienceProgress * 183.0F);
        if (progressWidth > 0) {
            // The source sprite is declared as 182x5 and drawn from its top-left corner cropped to
            // progressWidth, so the bar fills left to right without stretching.
            graphics.blitSprite(RenderType::guiTextured, XP_PROGRESS, 182, 5, 0, 0, x, y, Math.min(progressWidth, 182), 5);
        }

        int level = player.experienceLevel;
        if (level > 0) {
            String levelText = Integer.toString(level);
            // The level text is centered on the screen width and placed 9 pixels above the bar.
            int textX = (width - minecraft.font.width(levelText)) / 2;
            int textY = y - 9;

            // Black outline first, then the green level number on top.
            graphics.drawString(minecraft.font, levelText, textX + 1, textY, 0x000000, false);
            graphics.drawString(minecraft.font, levelText, textX - 1, textY, 0x000000, false);
            graphics.drawString(minecraft.font, levelText, textX, textY + 1, 0x000000, false);
            graphics.drawString(minecraft.font, levelText, textX, textY - 1, 0x000000, false);
            graphics.drawString(minecraft.font, levelText, textX, textY, 0x80FF20, false);
        }
    }
}

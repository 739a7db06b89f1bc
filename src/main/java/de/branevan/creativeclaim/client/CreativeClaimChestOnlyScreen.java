package de.branevan.creativeclaim.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

/**
 * The screen of the mod's chest menus: the title and the chest rows with their buttons, without
 * the player's inventory panel, its label or its slots. Clicks on the rows go to the server's menu
 * as on any container screen.
 */
public class CreativeClaimChestOnlyScreen extends AbstractContainerScreen<ChestMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    private final int containerRows;

    public CreativeClaimChestOnlyScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.containerRows = menu.getRowCount();
        // 17 pixels of title bar, 18 for each row and the 7-pixel bottom edge: the panel ends
        // below the chest rows.
        this.imageHeight = 17 + containerRows * 18 + 7;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The texture's title bar and rows, then its bottom edge, which sits 7 pixels above the
        // end of the 222-pixel chest texture.
        graphics.blit(RenderType::guiTextured, CONTAINER_BACKGROUND, leftPos, topPos, 0.0F, 0.0F, imageWidth, 17 + containerRows * 18, 256, 256);
        graphics.blit(RenderType::guiTextured, CONTAINER_BACKGROUND, leftPos, topPos + 17 + containerRows * 18, 0.0F, 215.0F, imageWidth, 7, 256, 256);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title: the "Inventory" label belongs to the hidden panel.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
    }

    @Override
    protected void renderSlot(GuiGraphics graphics, Slot slot) {
        // The menu still has the player's slots; only the chest's own are drawn.
        if (slot.container == menu.getContainer()) {
            super.renderSlot(graphics, slot);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click where a hidden player slot would be is swallowed, so it never reaches that slot.
        for (Slot slot : menu.slots) {
            if (slot.container != menu.getContainer() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}

/*
 * Shows the allowed game modes as a list in a fixed order and sends the chosen one to the server
 * as a CreativeClaimModeSelectPayload. The constructor builds allowed from the mask and picks the
 * starting row. keyPressed and mouseClicked move the selection, and keyReleased, mouseClicked and
 * init call applyAndClose, which sends at most once per screen and then closes it. render and
 * mouseClicked compute the same panel layout, so a change to one must be copied to the other.
 */
package de.branevan.creativeclaim.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.branevan.creativeclaim.config.CreativeClaimModeIds;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.network.CreativeClaimModeSelectPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * A table/list-style game mode switcher screen.
 *
 * Visible and interactive modes, as allowed by the given mask:
 * - Survival
 * - Creative
 * - Creative Inventory
 * - Adventure
 *
 * Controls:
 * - F4 cycles through allowed modes.
 * - Releasing F3 applies the selected mode.
 * - Left click applies the clicked mode when F3 is not held.
 */
public class CreativeClaimGameModeSwitcherScreen extends Screen {
    /**
     * Modes in the order Survival, Creative, Creative Inventory, Adventure, keeping only those
     * whose bit is set in the mask.
     */
    private final List<GameModeAction> allowed = new ArrayList<>();
    private int selectedIndex;
    /**
     * Set once a choice has been sent or Escape was pressed, so applyAndClose never sends a second
     * time, for example on an F3 release after a click.
     */
    private boolean applied;

    public CreativeClaimGameModeSwitcherScreen(int allowedMask, int selectedMode) {
        super(Component.literal("Creative Claim Mode"));

        addIfAllowed(allowedMask, CreativeClaimModeIds.BIT_SURVIVAL, GameModeAction.SURVIVAL);
        addIfAllowed(allowedMask, CreativeClaimModeIds.BIT_CREATIVE, GameModeAction.CREATIVE);
        addIfAllowed(allowedMask, CreativeClaimModeIds.BIT_CREATIVE_INVENTORY, GameModeAction.SURVIVAL_WITH_ITEM_MENU);
        addIfAllowed(allowedMask, CreativeClaimModeIds.BIT_ADVENTURE, GameModeAction.ADVENTURE);

        GameModeAction selected = CreativeClaimModeIds.decode(selectedMode);
        int index = allowed.indexOf(selected);
        // A selected mode that is not in allowed, such as KEEP, starts on row 0. Example: if only
        // Creative and Adventure are allowed and Survival is selected, the first row, Creative, is
        // highlighted.
        this.selectedIndex = index >= 0 ? index : 0;
    }

    public static void open(int allowedMask, int selectedMode) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) return;
        // A zero mask opens nothing. A mask with none of the four bits still opens a screen with
        // an empty list, which the methods below check for.
        if (allowedMask == 0) return;
        minecraft.setScreen(new CreativeClaimGameModeSwitcherScreen(allowedMask, selectedMode));
    }

    private void addIfAllowed(int mask, int bit, GameModeAction action) {
        if ((mask & bit) != 0) allowed.add(action);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the switcher is open.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (allowed.isEmpty()) return;

        int panelWidth = Math.min(320, this.width - 24);
        int rowHeight = 24;
        // 46 pixels hold the title, the hint and the margins, and each row adds 24. Example on a
        // 427x240 screen with four modes: width 320, height 142, left 53, top 49, so row i spans y
        // 89+24i to 109+24i, leaving a 4-pixel gap below it.
        int panelHeight = 46 + allowed.size() * rowHeight;
        int left = (this.width - panelWidth) / 2;
        int top = Math.max(12, (this.height - panelHeight) / 2);

        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xCC101010);
        graphics.drawCenteredString(this.font, Component.literal("Creative Claim - Game Mode").withStyle(ChatFormatting.GOLD), this.width / 2, top + 10, 0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.literal("F4: switch   Release F3: apply").withStyle(ChatFormatting.GRAY), this.width / 2, top + 24, 0xFFFFFF);

        int y = top + 40;
        for (int i = 0; i < allowed.size(); i++) {
            GameModeAction action = allowed.get(i);
            boolean selected = i == selectedIndex;
            int rowLeft = left + 12;
            int rowRight = left + panelWidth - 12;
            int rowTop = y + i * rowHeight;

            int background = selected ? 0xAA3A6EA5 : 0x66000000;
            graphics.fill(rowLeft, rowTop, rowRight, rowTop + 20, background);

            Component label = Component.literal((selected ? "> " : "  ") + nice(action));
            graphics.drawString(this.font, label, rowLeft + 8, rowTop + 6, 0xFFFFFF, false);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_F4 && !allowed.isEmpty()) {
            // Wraps around to the first row: with three modes, index 2 goes to 0.
            selectedIndex = (selectedIndex + 1) % allowed.size();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Do not send a mode packet on Escape. Selection is sent only when
            // F3 is released or when the player clicks a mode row.
            applied = true;
            if (this.minecraft != null) this.minecraft.setScreen(null);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_F3) {
            applyAndClose();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (allowed.isEmpty()) return true;
        int panelWidth = Math.min(320, this.width - 24);
        int rowHeight = 24;
        int panelHeight = 46 + allowed.size() * rowHeight;
        int left = (this.width - panelWidth) / 2;
        int top = Math.max(12, (this.height - panelHeight) / 2);
        int y = top + 40;

        for (int i = 0; i < allowed.size(); i++) {
            int rowLeft = left + 12;
            int rowRight = left + panelWidth - 12;
            int rowTop = y + i * rowHeight;
            // Bounds are inclusive and match the 20-pixel rows drawn by render. Clicks in a gap or
            // outside the panel are still consumed by returning true.
            if (mouseX >= rowLeft && mouseX <= rowRight && mouseY >= rowTop && mouseY <= rowTop + 20) {
                selectedIndex = i;
                // While F3 is held, a click only moves the selection and leaves the send to the F3
                // release; right and middle clicks also only select.
                if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && !InputConstants.isKeyDown(Minecraft.getInstance().getWindow().getWindow(), GLFW.GLFW_KEY_F3)) {
                    applyAndClose();
                }
                return true;
            }
        }
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // If F3 is already up when the screen is set up, no F3 release will follow, so the current
        // selection is sent at once.
        if (this.minecraft != null && this.minecraft.getWindow() != null && !InputConstants.isKeyDown(this.minecraft.getWindow().getWindow(), GLFW.GLFW_KEY_F3)) {
            applyAndClose();
        }
    }

    private void applyAndClose() {
        // The applied check comes first so that sending and closing happen at most once for each
        // screen.
        if (applied || allowed.isEmpty()) return;
        applied = true;
        PacketDistributor.sendToServer(new CreativeClaimModeSelectPayload(CreativeClaimModeIds.encode(allowed.get(selectedIndex))));
        if (this.minecraft != null) this.minecraft.setScreen(null);
    }

    private static String nice(GameModeAction action) {
        if (action == GameModeAction.CREATIVE) return "Creative";
        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) return "Creative Inventory";
        if (action == GameModeAction.ADVENTURE) return "Adventure";
        // SURVIVAL and any other value fall through to "Survival"; only the four listed modes can
        // reach this method from allowed.
        return "Survival";
    }
}

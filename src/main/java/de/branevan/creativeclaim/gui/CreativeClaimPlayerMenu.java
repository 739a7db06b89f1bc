package de.branevan.creativeclaim.gui;

import de.branevan.creativeclaim.claim.CreativeClaimClaimView;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACBridge;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACClaimList;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.claim.CreativeClaimProfileKeys;
import de.branevan.creativeclaim.commands.CreativeClaimCommands;
import de.branevan.creativeclaim.config.CreativeClaimSettings;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.CreativeClaimPlayerModeController;
import de.branevan.creativeclaim.data.HomePoint;
import de.branevan.creativeclaim.data.KnownPlayer;
import de.branevan.creativeclaim.events.CreativeClaimClaimEvents;
import de.branevan.creativeclaim.home.CreativeClaimHomeTeleportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * The player menu behind /cc and the H key: a server-side chest menu of six rows whose items are
 * buttons. Page 0 holds the game mode, the homes and the way to the trusted players; the pages
 * from FIRST_TRUSTED_PAGE on list the known players; a player's page holds the trust per claim
 * profile and, for operators, the bypass switches. A click runs its button, and no item is ever
 * taken or moved.
 */
public class CreativeClaimPlayerMenu extends ChestMenu {
    public static final int FIRST_TRUSTED_PAGE = 1;
    private static final int ROWS = 6;
    /**
     * The first five rows list players; the last row holds the page buttons.
     */
    private static final int PLAYERS_PER_PAGE = 45;
    /**
     * Each profile takes a trust button and, below it, a mode button, so rows 0 to 3 hold 18.
     */
    private static final int MAX_PROFILES = 18;
    private static final int BACK_SLOT = 45;

    private final ServerPlayer viewer;
    /**
     * On a player's page, the list page that it was opened from.
     */
    private final int page;
    /**
     * The player whose page this is, or null on the other pages.
     */
    private final KnownPlayer target;
    /**
     * What each button slot does, given the mouse button (1 is the right button).
     */
    private final Map<Integer, IntConsumer> buttons = new HashMap<>();

    private CreativeClaimPlayerMenu(int containerId, Inventory inventory, ServerPlayer viewer, int page, KnownPlayer target) {
        super(MenuType.GENERIC_9x6, containerId, inventory, new SimpleContainer(9 * ROWS), ROWS);
        this.viewer = viewer;
        this.page = page;
        this.target = target;
        fill();
    }

    public static void open(ServerPlayer player, int page) {
        open(player, page, null);
    }

    private static void open(ServerPlayer player, int page, KnownPlayer target) {
        // The client shows every chest menu whose title starts with "Creative Claim" chest-only.
        String title = target != null ? "Creative Claim - " + target.name
                : page >= FIRST_TRUSTED_PAGE ? "Creative Claim - Trusted players " + page
                : "Creative Claim";
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, ignored) -> new CreativeClaimPlayerMenu(containerId, inventory, player, page, target),
                Component.literal(title)));
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Slots are never handed to the default click handling, so nothing moves, in the menu or
        // in the player's inventory. Plain clicks and shift-clicks on a button run it.
        IntConsumer action = buttons.get(slotId);
        if (action == null || (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE)) return;

        action.accept(button);

        // A button that opened another page or closed the menu has left this one; otherwise the
        // page is drawn again to show the new state.
        if (viewer.containerMenu == this) {
            fill();
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    private void fill() {
        for (int slot = 0; slot < ROWS * 9; slot++) {
            getContainer().setItem(slot, ItemStack.EMPTY);
        }
        buttons.clear();

        if (target != null) {
            fillPlayerPage();
        } else if (page >= FIRST_TRUSTED_PAGE) {
            fillTrustedPlayers();
        } else {
            fillMainPage();
        }
    }

    private void button(int slot, Item icon, String name, IntConsumer action, String... lore) {
        ItemStack stack = new ItemStack(icon);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        List<Component> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(Component.literal(line));
        }
        if (!lines.isEmpty()) {
            stack.set(DataComponents.LORE, new ItemLore(lines));
        }
        getContainer().setItem(slot, stack);
        buttons.put(slot, action);
    }

    private void fillMainPage() {
        CreativeClaimSettings settings = CreativeClaimDataManager.settings();

        // Only shown where the player may pick a mode at all.
        CreativeClaimPlayerModeController.ModeMenuState state = CreativeClaimPlayerModeController.getMenuState(viewer);
        if (state.allowedMask() != 0) {
            button(4, Items.COMPASS, "Game mode: " + CreativeClaimCommands.nice(state.current()),
                    mouseButton -> CreativeClaimPlayerModeController.cycle(viewer), "Click to switch");
        }

        // Row 2 holds up to seven homes, as many as a player may have.
        if (settings.homesEnabled) {
            for (int index = 0; index < Math.min(7, settings.maxHomesPerPlayer); index++) {
                homeButton(19 + index, index);
            }
        }

        if (settings.trustMenuEnabled) {
            button(40, Items.PLAYER_HEAD, "Trusted players", mouseButton -> open(viewer, FIRST_TRUSTED_PAGE),
                    "Choose who is trusted on your claims");
        }
    }

    private void homeButton(int slot, int index) {
        HomePoint home = CreativeClaimDataManager.getHome(viewer.getUUID(), index);
        if (home == null) {
            button(slot, Items.WHITE_BED, "Home " + (index + 1) + ": not set", mouseButton -> setHome(index), "Click to set it here");
            return;
        }

        String where = Math.round(home.x) + ", " + Math.round(home.y) + ", " + Math.round(home.z) + " in " + home.dimension;
        button(slot, Items.RED_BED, "Home " + (index + 1), mouseButton -> {
            if (mouseButton == 1) {
                CreativeClaimDataManager.clearHome(viewer.getUUID(), index);
            } else {
                // The teleport manager closes the menu for the countdown.
                CreativeClaimHomeTeleportManager.start(viewer, home, index);
            }
        }, where, "Click to teleport, right-click to clear");
    }

    private void setHome(int index) {
        if (!CreativeClaimClaimEvents.canSetHomeHere(viewer)) {
            viewer.sendSystemMessage(Component.literal("Homes can only be set on your own or trusted claims.").withStyle(ChatFormatting.RED));
            return;
        }
        CreativeClaimDataManager.setHome(viewer, index);
        viewer.sendSystemMessage(Component.literal("Home " + (index + 1) + " set.").withStyle(ChatFormatting.GREEN));
    }

    private void fillTrustedPlayers() {
        List<KnownPlayer> players = new ArrayList<>(CreativeClaimDataManager.getKnownPlayersSorted());
        players.removeIf(player -> player.uuid.equals(viewer.getUUID()));

        int first = (page - FIRST_TRUSTED_PAGE) * PLAYERS_PER_PAGE;
        for (int index = first; index < Math.min(players.size(), first + PLAYERS_PER_PAGE); index++) {
            KnownPlayer player = players.get(index);
            List<String> profiles = CreativeClaimPerClaimTrusts.claimNamesWhereOwnerTrustsTarget(viewer.server, viewer.getUUID(), player.uuid);
            button(index - first, Items.PLAYER_HEAD, player.name, mouseButton -> open(viewer, page, player),
                    profiles.isEmpty() ? "Not trusted" : "Trusted on: " + String.join(", ", profiles));
        }

        button(BACK_SLOT, Items.ARROW, "Back", mouseButton -> open(viewer, 0));
        if (page > FIRST_TRUSTED_PAGE) {
            button(48, Items.ARROW, "Previous page", mouseButton -> open(viewer, page - 1));
        }
        button(49, Items.NAME_TAG, "Add account", mouseButton -> CreativeClaimAccountInputManager.start(viewer),
                "Type a Minecraft account name in chat");
        if (first + PLAYERS_PER_PAGE < players.size()) {
            button(50, Items.ARROW, "Next page", mouseButton -> open(viewer, page + 1));
        }
    }

    private void fillPlayerPage() {
        MinecraftServer server = viewer.server;
        CreativeClaimSettings settings = CreativeClaimDataManager.settings();
        List<CreativeClaimClaimView> profiles = CreativeClaimOpenPACClaimList.getOwnProfiles(server, viewer.getUUID());

        for (int index = 0; index < Math.min(profiles.size(), MAX_PROFILES); index++) {
            CreativeClaimClaimView profile = profiles.get(index);
            String key = CreativeClaimProfileKeys.stableKey(viewer.getUUID(), index, profile);
            String name = CreativeClaimProfileKeys.displayName(index, profile);
            // Profiles 0 to 8 use rows 0 and 1, profiles 9 to 17 rows 2 and 3.
            int slot = index / 9 * 18 + index % 9;

            boolean trusted = CreativeClaimPerClaimTrusts.isTrusted(server, key, target.uuid);
            button(slot, trusted ? Items.LIME_DYE : Items.GRAY_DYE, name + ": " + (trusted ? "trusted" : "not trusted"),
                    mouseButton -> toggleTrust(profile, key, name), "Click to " + (trusted ? "untrust " : "trust ") + target.name);

            // The mode is the owner's for the profile, so it is the same on every player's page.
            if (settings.playersCanChangeTrustedProfileMode) {
                GameModeAction mode = CreativeClaimPerProfileModes.get(server, viewer.getUUID(), key, settings.trustedClaimMode);
                button(slot + 9, Items.COMPASS, name + " mode for trusted players: " + CreativeClaimCommands.nice(mode),
                        mouseButton -> CreativeClaimPerProfileModes.toggle(server, viewer.getUUID(), key, CreativeClaimDataManager.settings().trustedClaimMode),
                        "Click to switch");
            }
        }

        if (viewer.hasPermissions(2)) {
            boolean bypass = CreativeClaimDataManager.isFullBypass(target.uuid);
            button(38, Items.COMMAND_BLOCK, "Full bypass: " + (bypass ? "on" : "off"),
                    mouseButton -> CreativeClaimDataManager.setFullBypass(target.uuid, !bypass), "Click to turn it " + (bypass ? "off" : "on"));
            boolean builder = CreativeClaimDataManager.isBuilder(target.uuid);
            button(40, Items.BRICKS, "Builder: " + (builder ? "on" : "off"),
                    mouseButton -> CreativeClaimDataManager.setBuilder(target.uuid, !builder), "Click to turn it " + (builder ? "off" : "on"));
            button(42, Items.BARRIER, "Remove account", mouseButton -> removeAccount(),
                    "Removes " + target.name + " and every trust in them");
        }

        button(BACK_SLOT, Items.ARROW, "Back", mouseButton -> open(viewer, page));
    }

    private void toggleTrust(CreativeClaimClaimView profile, String key, String profileName) {
        MinecraftServer server = viewer.server;
        boolean trusted = CreativeClaimPerClaimTrusts.toggle(server, key, target.uuid);
        if (CreativeClaimDataManager.settings().ccTrustGrantsAccess) {
            CreativeClaimOpenPACBridge.syncTrust(server, viewer.getUUID(), profile.id(), target.uuid, target.name, trusted);
        }

        String message = viewer.getGameProfile().getName() + (trusted ? " trusted you on " : " untrusted you on ") + profileName + ".";
        ServerPlayer online = server.getPlayerList().getPlayer(target.uuid);
        // An online target is told now; an offline one when they next log in.
        if (online != null) {
            online.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.AQUA));
        } else {
            CreativeClaimDataManager.queueMessage(target.uuid, message);
        }
    }

    private void removeAccount() {
        CreativeClaimDataManager.removeKnownPlayer(target.uuid);
        CreativeClaimPerClaimTrusts.removePlayerEverywhere(viewer.server, target.uuid);
        CreativeClaimDataManager.save();
        viewer.sendSystemMessage(Component.literal("Removed account: " + target.name).withStyle(ChatFormatting.GREEN));
        open(viewer, page);
    }
}

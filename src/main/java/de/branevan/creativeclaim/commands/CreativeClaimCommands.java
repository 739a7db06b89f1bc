/*
 * Registers the /cc, /ccsetmode and /ccreload server commands. /cc opens the player menu at page
 * 0; /ccsetmode lets operators lock a player's mode through the override store or clear it;
 * /ccreload reloads every stored data source and clears lookup caches. Both /ccsetmode and
 * /ccreload end by re-running the claim refresh for the affected players, so changes apply
 * immediately instead of waiting for the next automatic check.
 */
package de.branevan.creativeclaim.commands;

import com.mojang.brigadier.arguments.StringArgumentType;

import de.branevan.creativeclaim.claim.CreativeClaimOpenPACClaimList;
import de.branevan.creativeclaim.claim.CreativeClaimOpenPACProfileResolver;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.CreativeClaimModeOverrideStore;
import de.branevan.creativeclaim.events.CreativeClaimClaimEvents;
import de.branevan.creativeclaim.gui.CreativeClaimPlayerMenu;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class CreativeClaimCommands {
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("cc")
                .executes(ctx -> {
                    // Fails the command when the source is not a player, so console use of /cc
                    // gets an error.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    CreativeClaimPlayerMenu.open(player, 0);
                    return 1;
                }));

        // Permission level 2 limits this to operators; the suggestion list is only a hint, since
        // parse also accepts short aliases like "c" and the word "clear".
        event.getDispatcher().register(Commands.literal("ccsetmode")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("mode", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    builder.suggest("creative");
                                    builder.suggest("creative_inventory");
                                    builder.suggest("survival");
                                    builder.suggest("adventure");
                                    builder.suggest("auto");
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    String raw = StringArgumentType.getString(ctx, "mode");
                                    // "auto" and "clear" are checked before parse, which does not
                                    // know them, so they remove the forced mode instead of being
                                    // rejected.
                                    if ("auto".equalsIgnoreCase(raw) || "clear".equalsIgnoreCase(raw)) {
                                        CreativeClaimModeOverrideStore.clearAdminForced(target.server, target.getUUID());
                                        CreativeClaimClaimEvents.refreshNow(target);
                                        ctx.getSource().sendSuccess(() -> Component.literal("Creative Claim mode override cleared for " + target.getGameProfile().getName()).withStyle(ChatFormatting.GREEN), true);
                                        target.displayClientMessage(Component.literal("Creative Claim mode override cleared. Automatic rules are active again.").withStyle(ChatFormatting.GREEN), true);
                                        return 1;
                                    }

                                    GameModeAction action = parse(raw);
                                    if (action == null) {
                                        ctx.getSource().sendFailure(Component.literal("Unknown mode. Use creative, creative_inventory, survival, adventure or auto."));
                                        return 0;
                                    }

                                    // The override is written to the store first, so that
                                    // refreshNow then sees the new locked mode when it picks the
                                    // player's state.
                                    CreativeClaimModeOverrideStore.setAdminForced(target.server, target.getUUID(), action);
                                    CreativeClaimClaimEvents.refreshNow(target);
                                    ctx.getSource().sendSuccess(() -> Component.literal("Creative Claim mode locked for " + target.getGameProfile().getName() + ": " + nice(action)).withStyle(ChatFormatting.GREEN), true);
                                    target.displayClientMessage(Component.literal("Creative Claim mode locked: " + nice(action)).withStyle(ChatFormatting.GOLD), true);
                                    return 1;
                                }))));

        event.getDispatcher().register(Commands.literal("ccreload")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> {
                    // All stores and caches are reloaded or cleared before the refresh loop, so
                    // each player is re-evaluated against the fresh data rather than stale
                    // entries.
                    CreativeClaimDataManager.load();
                    CreativeClaimModeOverrideStore.load(ctx.getSource().getServer());
                    CreativeClaimPerClaimTrusts.reload(ctx.getSource().getServer());
                    CreativeClaimPerProfileModes.reload(ctx.getSource().getServer());
                    CreativeClaimOpenPACClaimList.clearCache();
                    CreativeClaimOpenPACProfileResolver.clearCache();
                    for (ServerPlayer player : ctx.getSource().getServer().getPlayerList().getPlayers()) {
                        CreativeClaimClaimEvents.refreshNow(player);
                    }
                    ctx.getSource().sendSuccess(() -> Component.literal("Creative Claim 2.2 reloaded.").withStyle(ChatFormatting.GREEN), true);
                    return 1;
                }));
    }

    private static GameModeAction parse(String raw) {
        // Locale.ROOT keeps lowercasing independent of the server locale, so values such as "CI"
        // still match their aliases.
        return switch (raw.toLowerCase(Locale.ROOT)) {
            case "creative", "c" -> GameModeAction.CREATIVE;
            case "creative_inventory", "creativeinventory", "ci", "itemmenu" -> GameModeAction.SURVIVAL_WITH_ITEM_MENU;
            case "survival", "s" -> GameModeAction.SURVIVAL;
            case "adventure", "a" -> GameModeAction.ADVENTURE;
            default -> null;
        };
    }

    /**
     * Any action other than the three listed, including SURVIVAL, is shown as "Survival".
     */
    public static String nice(GameModeAction action) {
        if (action == GameModeAction.CREATIVE) return "Creative";
        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) return "Creative Inventory";
        if (action == GameModeAction.ADVENTURE) return "Adventure";
        return "Survival";
    }
}

package de.branevan.creativeclaim.data;

import de.branevan.creativeclaim.config.CreativeClaimModeIds;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.events.CreativeClaimClaimEvents;

import net.minecraft.server.level.ServerPlayer;

/**
 * Works out which modes a player may pick from the mode menu, and applies a chosen mode.
 */
public final class CreativeClaimPlayerModeController {
    private CreativeClaimPlayerModeController() {}

    /**
     * allowedMask is an OR of CreativeClaimModeIds.bitFor values. A mask of 0 means nothing is
     * selectable, and current is only shown.
     */
    public record ModeMenuState(int allowedMask, GameModeAction current) {}

    public static ModeMenuState getMenuState(ServerPlayer player) {
        GameModeAction forced = CreativeClaimModeOverrideStore.adminForced(player.server, player.getUUID()).orElse(null);
        // An admin-forced mode locks the menu.
        if (forced != null) return new ModeMenuState(0, forced);

        // Si el switch está desactivado no se ofrece ningún modo
        if (!CreativeClaimDataManager.settings().ownClaimModeSwitchEnabled) {
            return new ModeMenuState(0, CreativeClaimClaimEvents.getCurrentAction(player));
        }

        // Jugadores sin Full Bypass ni Builder: solo en Own Claims o en Wilderness con Hybrid
        if (!CreativeClaimDataManager.isFullBypass(player.getUUID()) && !CreativeClaimDataManager.isBuilder(player.getUUID())) {
            if (CreativeClaimClaimEvents.isOnOwnClaim(player)) {
                GameModeAction current = CreativeClaimDataManager.getOwnClaimModePreference(player.getUUID(),
                        CreativeClaimDataManager.settings().ownClaimMode);
                // Solo permitir los 3 modos válidos: Creative, Hybrid, Survival
                if (current != GameModeAction.CREATIVE && current != GameModeAction.SURVIVAL_WITH_ITEM_MENU
                        && current != GameModeAction.SURVIVAL) current = GameModeAction.CREATIVE;
                // The mask sets three bits, one for each of the three modes allowed above.
                return new ModeMenuState(CreativeClaimModeIds.MASK_OWN_CLAIM, current);
            }

            // En Wilderness con Hybrid → permitir Survival <-> Hybrid
            if (CreativeClaimClaimEvents.isInWilderness(player)
                    && CreativeClaimClaimEvents.getRawAreaAction(player) == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
                GameModeAction current = CreativeClaimDataManager.wantsHybrid(player.getUUID())
                        ? GameModeAction.SURVIVAL_WITH_ITEM_MENU : GameModeAction.SURVIVAL;
                // The mask sets two bits, for the two modes offered in this case.
                return new ModeMenuState(CreativeClaimModeIds.MASK_HYBRID_AREA, current);
            }

            // Todo lo demás: reglas normales de claims, sin menú
            return new ModeMenuState(0,
                CreativeClaimClaimEvents.getCurrentAction(player));
        }

        // Full Bypass y Builder: control total, modos personales
        GameModeAction current = CreativeClaimModeOverrideStore.getPersonalModeOrDefault(player.server, player.getUUID());
        // The mask sets four bits. Only these players get the full set.
        return new ModeMenuState(CreativeClaimModeIds.MASK_BYPASS_BUILDER, current);
    }

    public static boolean select(ServerPlayer player, GameModeAction requested) {
        if (requested == null) return false;
        // The state is worked out again here, so a request outside what the menu currently allows
        // is refused.
        ModeMenuState state = getMenuState(player);
        int bit = CreativeClaimModeIds.bitFor(requested);
        // A bit of 0 means the action has no menu bit and can never be selected.
        if (bit == 0 || (state.allowedMask() & bit) == 0) return false;

        // Full Bypass y Builder: control personal total
        if (CreativeClaimDataManager.isFullBypass(player.getUUID()) || CreativeClaimDataManager.isBuilder(player.getUUID())) {
            CreativeClaimModeOverrideStore.setPersonalMode(player.server, player.getUUID(), requested);
            CreativeClaimClaimEvents.refreshNow(player);
            return true;
        }

        // Jugadores normales: preferencias de Own Claim solo en Own Claims
        if (CreativeClaimClaimEvents.isOnOwnClaim(player)) {
            // Solo permitir Creative, Hybrid, Survival — bloquear el resto
            if (requested != GameModeAction.CREATIVE
                    && requested != GameModeAction.SURVIVAL_WITH_ITEM_MENU
                    && requested != GameModeAction.SURVIVAL) return false;
            CreativeClaimDataManager.setOwnClaimModePreference(player.getUUID(), requested);
            CreativeClaimClaimEvents.refreshNow(player);
            return true;
        }

        // Wilderness Hybrid: alternar entre Survival e Hybrid
        if (CreativeClaimClaimEvents.isInWilderness(player)
                && CreativeClaimClaimEvents.getRawAreaAction(player) == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {

            if (requested == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
                CreativeClaimDataManager.setHybridPreference(player.getUUID(), true);
                CreativeClaimClaimEvents.refreshNow(player);
                return true;
            }
            if (requested == GameModeAction.SURVIVAL) {
                CreativeClaimDataManager.setHybridPreference(player.getUUID(), false);
                CreativeClaimClaimEvents.refreshNow(player);
                return true;
            }
        }

        // Any other position, or a request not handled above, changes nothing.
        return false;
    }

    public static GameModeAction cycle(ServerPlayer player) {
        ModeMenuState state = getMenuState(player);
        // Returns null without any change when no mode is selectable.
        if (state.allowedMask() == 0) return null;

        GameModeAction[] order = {
            GameModeAction.CREATIVE, GameModeAction.SURVIVAL_WITH_ITEM_MENU,
            GameModeAction.SURVIVAL, GameModeAction.ADVENTURE
        };
        int currentIndex = -1;
        // If current is not in the order, the index stays -1 and the first candidate is CREATIVE:
        // (-1 + 1 + 4) % 4 = 0.
        for (int i = 0; i < order.length; i++) if (order[i] == state.current()) { currentIndex = i; break; }

        // Steps 1 to 4 wrap around, so the current mode itself is tried last. The first candidate
        // that select accepts wins.
        for (int step = 1; step <= order.length; step++) {
            GameModeAction candidate = order[(currentIndex + step + order.length) % order.length];
            if ((state.allowedMask() & CreativeClaimModeIds.bitFor(candidate)) != 0 && select(player, candidate))
                return candidate;
        }
        return null;
    }

    public static int encode(GameModeAction action) { return CreativeClaimModeIds.encode(action); }
    public static GameModeAction decode(int id) { return CreativeClaimModeIds.decode(id); }
}

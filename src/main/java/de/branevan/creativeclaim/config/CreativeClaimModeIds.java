/*
 * Maps GameModeAction values to small integer mode ids and to single-bit flags, so a set of
 * allowed modes fits in one int and is tested with bitwise AND. encode and decode convert between
 * actions and ids, bitFor gives each action its flag, and the MASK constants combine flags into
 * fixed sets.
 */
package de.branevan.creativeclaim.config;

public final class CreativeClaimModeIds {
    public static final int MODE_SURVIVAL = 0;
    public static final int MODE_CREATIVE = 1;
    public static final int MODE_CREATIVE_INVENTORY = 2;
    public static final int MODE_ADVENTURE = 3;

    public static final int BIT_SURVIVAL = 1;
    public static final int BIT_CREATIVE = 2;
    public static final int BIT_CREATIVE_INVENTORY = 4;
    public static final int BIT_ADVENTURE = 8;

    /**
     * Equals 7 (1|2|4): the survival, creative and creative-inventory bits, without adventure.
     */
    public static final int MASK_OWN_CLAIM = BIT_SURVIVAL | BIT_CREATIVE | BIT_CREATIVE_INVENTORY;
    /**
     * Equals 5 (1|4): survival and creative-inventory only.
     */
    public static final int MASK_HYBRID_AREA = BIT_SURVIVAL | BIT_CREATIVE_INVENTORY;
    /**
     * Equals 15, with all four bits set.
     */
    public static final int MASK_BYPASS_BUILDER = BIT_SURVIVAL | BIT_CREATIVE | BIT_CREATIVE_INVENTORY | BIT_ADVENTURE;

    private CreativeClaimModeIds() {
    }

    public static int encode(GameModeAction action) {
        if (action == GameModeAction.CREATIVE) {
            return MODE_CREATIVE;
        }
        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
            return MODE_CREATIVE_INVENTORY;
        }
        if (action == GameModeAction.ADVENTURE) {
            return MODE_ADVENTURE;
        }
        // KEEP and null both fall through to 0, so encode(KEEP) followed by decode gives SURVIVAL,
        // not KEEP.
        return MODE_SURVIVAL;
    }

    public static GameModeAction decode(int id) {
        return switch (id) {
            case MODE_SURVIVAL -> GameModeAction.SURVIVAL;
            case MODE_CREATIVE -> GameModeAction.CREATIVE;
            case MODE_CREATIVE_INVENTORY -> GameModeAction.SURVIVAL_WITH_ITEM_MENU;
            case MODE_ADVENTURE -> GameModeAction.ADVENTURE;
            // Any id outside 0 to 3 decodes to null, so callers must handle a null result.
            default -> null;
        };
    }

    public static int bitFor(GameModeAction action) {
        if (action == GameModeAction.CREATIVE) {
            return BIT_CREATIVE;
        }
        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
            return BIT_CREATIVE_INVENTORY;
        }
        if (action == GameModeAction.ADVENTURE) {
            return BIT_ADVENTURE;
        }
        if (action == GameModeAction.SURVIVAL) {
            return BIT_SURVIVAL;
        }
        // KEEP and null get 0, which matches no mask, so (mask & bitFor(KEEP)) != 0 is false for
        // every mask.
        return 0;
    }
}

/*
 * Mode choices that CreativeClaimModeIds turns into ids and bits.
 */
package de.branevan.creativeclaim.config;

public enum GameModeAction {
    SURVIVAL,
    ADVENTURE,
    CREATIVE,
    KEEP,
    SURVIVAL_WITH_ITEM_MENU
}

/*
 * Holds the tunable rules as public mutable fields with defaults; the data manager keeps one
 * instance inside its stored data and creates a fresh one when the loaded JSON has none.
 */
package de.branevan.creativeclaim.config;

public class CreativeClaimSettings {
    public GameModeAction ownClaimMode = GameModeAction.CREATIVE;
    public GameModeAction trustedClaimMode = GameModeAction.SURVIVAL_WITH_ITEM_MENU;
    public GameModeAction foreignClaimMode = GameModeAction.SURVIVAL;
    public GameModeAction wildernessMode = GameModeAction.SURVIVAL;
    public GameModeAction serverChunkMode = GameModeAction.SURVIVAL;

    public boolean spectatorOnlyForFullBypass = true;

    public boolean homesEnabled = true;
    /**
     * setHome clamps this to 0..7 before use, and 0 or less blocks setting any home.
     */
    public int maxHomesPerPlayer = 1;

    public boolean ownClaimModeSwitchEnabled = true;

    public boolean trustMenuEnabled = true;
    public boolean playersCanChangeTrustedProfileMode = true;
    public boolean ccTrustGrantsAccess = true;
}

package de.branevan.creativeclaim.client;

/**
 * Client-side copy of the player's admin mode flags, read by the HUD overlays.
 */
public class CreativeClaimClientStatus {
    private static boolean bypass;
    private static boolean builderpass;
    private static boolean hybrid;

    /**
     * All three flags are overwritten together. As static booleans they read false until the first
     * call.
     */
    public static void set(boolean newBypass, boolean newBuilderpass, boolean newHybrid) {
        bypass = newBypass;
        builderpass = newBuilderpass;
        hybrid = newHybrid;
    }

    public static boolean isBypass() {
        return bypass;
    }

    public static boolean isBuilderpass() {
        return builderpass;
    }

    public static boolean isHybrid() {
        return hybrid;
    }
}

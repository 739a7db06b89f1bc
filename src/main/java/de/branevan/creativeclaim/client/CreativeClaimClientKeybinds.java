/*
 * Holds no members; its private constructor blocks creating instances.
 */
package de.branevan.creativeclaim.client;

public final class CreativeClaimClientKeybinds {
    private CreativeClaimClientKeybinds() {
    }
}

// Stand-in for Minecraft 1.21.4 (host): the time between frames, handed to each HUD layer.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}

// Stand-in for Minecraft 1.21.4 (host): what a player may do in the current game type.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;

    @Override
    public String toString() {
        return "mayfly=" + mayfly + " flying=" + flying + " invulnerable=" + invulnerable + " instabuild=" + instabuild;
    }
}

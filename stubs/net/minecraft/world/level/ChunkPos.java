// Stand-in for Minecraft 1.21.4 (host): the column of 16 x 16 blocks that a position lies in.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    // Block coordinates are floored, then divided by 16 towards minus infinity.
    public static ChunkPos ofBlock(double blockX, double blockZ) {
        return new ChunkPos((int) Math.floor(blockX) >> 4, (int) Math.floor(blockZ) >> 4);
    }
}

// Stand-in for Minecraft 1.21.4 (host): a kind of item, known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record Item(ResourceLocation id) {
    @Override
    public String toString() {
        return id.toString();
    }
}

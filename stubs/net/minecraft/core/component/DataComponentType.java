// Stand-in for Minecraft 1.21.4 (host): the type of one data component of an item stack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}

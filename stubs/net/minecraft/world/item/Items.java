// Stand-in for Minecraft 1.21.4 (host): the items that the mod's menu shows.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = item("air");
    public static final Item ARROW = item("arrow");
    public static final Item BARRIER = item("barrier");
    public static final Item BRICKS = item("bricks");
    public static final Item COMMAND_BLOCK = item("command_block");
    public static final Item COMPASS = item("compass");
    public static final Item GRAY_DYE = item("gray_dye");
    public static final Item LIME_DYE = item("lime_dye");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item PLAYER_HEAD = item("player_head");
    public static final Item RED_BED = item("red_bed");
    public static final Item WHITE_BED = item("white_bed");

    /**
     * Each item is made from its id alone, unlike the game, which registers it with its properties
     * in the item registry.
     */
    private static Item item(String path) {
        return new Item(ResourceLocation.withDefaultNamespace(path));
    }
}

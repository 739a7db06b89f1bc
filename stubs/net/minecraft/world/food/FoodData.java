// Stand-in for Minecraft 1.21.4 (host): a player's hunger, full unless changed.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}

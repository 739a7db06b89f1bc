// Stand-in for Minecraft 1.21.4 (host): what the server player and the client's player share.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Set<String> tags = new LinkedHashSet<>();
    // The open menu, or null while only the player's own inventory is there.
    public AbstractContainerMenu containerMenu;
    public int tickCount;
    public int experienceLevel;
    public float experienceProgress;
    protected double x;
    protected double y;
    protected double z;

    protected Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public abstract Level level();

    public abstract void displayClientMessage(Component message, boolean overlay);

    public UUID getUUID() {
        return gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    // The server sends the abilities to the client here; the client of the host has no use for
    // them, so nothing is sent.
    public void onUpdateAbilities() {
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public float getHealth() {
        return 20.0F;
    }

    public float getAbsorptionAmount() {
        return 0.0F;
    }

    public int getArmorValue() {
        return 0;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public ChunkPos chunkPosition() {
        return ChunkPos.ofBlock(x, z);
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }
}

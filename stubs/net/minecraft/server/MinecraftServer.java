// Stand-in for Minecraft 1.21.4 (host): the server with its world folder, dimensions, players,
// operators, profile cache and repository, and commands.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final GameProfileRepository profileRepository;
    private final GameProfileCache profileCache;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new ConcurrentHashMap<>();
    private final Set<UUID> operators = ConcurrentHashMap.newKeySet();

    public MinecraftServer(Path worldFolder, GameProfileRepository profileRepository) {
        this.worldFolder = worldFolder;
        this.profileRepository = profileRepository;
        this.profileCache = new GameProfileCache(profileRepository);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public GameProfileRepository getProfileRepository() {
        return profileRepository;
    }

    // Online mode: players and accounts are checked at the sign-in service.
    public boolean usesAuthentication() {
        // Fixed here; the game returns its online-mode setting.
        return true;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Any key gets a new level here; the game returns null for a dimension it has not loaded.
        return levels.computeIfAbsent(dimension, ServerLevel::new);
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    // Operators have permission level 4, everyone else 0.
    public int getProfilePermissions(GameProfile profile) {
        // Every operator is 4 here; the game reads each operator's level from the operator list.
        return operators.contains(profile.getId()) ? 4 : 0;
    }

    public void addOperator(GameProfile profile) {
        operators.add(profile.getId());
    }
}

// Stand-in for the claims mod's API (host: the claims mod): the claims per dimension and chunk.
// An owner's claims name for a sub-config is that sub-config's claims name option.
package xaero.pac.common.server.claims.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

public class IServerClaimsManagerAPI {
    private final IPlayerConfigManagerAPI playerConfigManager;
    private final Map<String, IPlayerChunkClaimAPI> claims = new ConcurrentHashMap<>();

    public IServerClaimsManagerAPI(IPlayerConfigManagerAPI playerConfigManager) {
        this.playerConfigManager = playerConfigManager;
    }

    public IPlayerChunkClaimAPI get(ResourceLocation dimension, ChunkPos chunk) {
        return claims.get(dimension + " " + chunk.x() + " " + chunk.z());
    }

    // The owner's config is loaded, and the sub-config made when it is new.
    public IPlayerChunkClaimAPI claim(ResourceLocation dimension, int chunkX, int chunkZ, UUID owner, String subConfigId) {
        // The stub puts the claim over any existing claim on the chunk and checks no claim limit,
        // unlike the claims mod, which can refuse a claim.
        IPlayerConfigAPI config = playerConfigManager.load(owner);
        int subConfigIndex = subConfigId == null ? -1 : config.createSubConfig(subConfigId);
        IPlayerChunkClaimAPI claim = new IPlayerChunkClaimAPI(owner, subConfigIndex);
        claims.put(dimension + " " + chunkX + " " + chunkZ, claim);
        return claim;
    }

    public PlayerInfo getPlayerInfo(UUID owner) {
        IPlayerConfigAPI config = playerConfigManager.getLoadedConfig(owner);
        return config == null ? null : new PlayerInfo(config);
    }

    public static class PlayerInfo {
        private final IPlayerConfigAPI config;

        PlayerInfo(IPlayerConfigAPI config) {
            this.config = config;
        }

        public String getClaimsName(String subConfigId) {
            IPlayerConfigAPI subConfig = "main".equals(subConfigId) ? config : config.getSubConfig(subConfigId);
            return subConfig == null ? null : subConfig.getRaw(PlayerConfigOptions.CLAIMS_NAME);
        }
    }
}

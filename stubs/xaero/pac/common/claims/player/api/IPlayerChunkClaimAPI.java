// Stand-in for the claims mod's API (host: the claims mod): the claim on a chunk, with its owner and
// the index of the owner's sub-config it belongs to (-1 for the main config).
package xaero.pac.common.claims.player.api;

import java.util.UUID;

public class IPlayerChunkClaimAPI {
    private final UUID playerId;
    private final int subConfigIndex;

    public IPlayerChunkClaimAPI(UUID playerId, int subConfigIndex) {
        this.playerId = playerId;
        this.subConfigIndex = subConfigIndex;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public int getSubConfigIndex() {
        return subConfigIndex;
    }
}

// Stand-in for the claims mod's API (host: the claims mod): the loaded config of each player.
package xaero.pac.common.server.player.config.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;

public class IPlayerConfigManagerAPI {
    private final Map<UUID, IPlayerConfigAPI> loaded = new ConcurrentHashMap<>();

    public IPlayerConfigAPI getLoadedConfig(UUID owner) {
        return loaded.get(owner);
    }

    public IPlayerConfigAPI load(UUID owner) {
        return loaded.computeIfAbsent(owner, ignored -> new IPlayerConfigAPI(null, null));
    }
}

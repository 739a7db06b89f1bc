// Stand-in for the claims mod's server API (host: the claims mod): one per server, with its claims
// and its players' configs.
package xaero.pac.common.server.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI;

public class OpenPACServerAPI {
    private static final Map<MinecraftServer, OpenPACServerAPI> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final IPlayerConfigManagerAPI playerConfigManager = new IPlayerConfigManagerAPI();
    private final IServerClaimsManagerAPI serverClaimsManager = new IServerClaimsManagerAPI(playerConfigManager);

    public static OpenPACServerAPI get(MinecraftServer server) {
        return APIS.computeIfAbsent(server, ignored -> new OpenPACServerAPI());
    }

    public IServerClaimsManagerAPI getServerClaimsManager() {
        return serverClaimsManager;
    }

    public IPlayerConfigManagerAPI getPlayerConfigManager() {
        return playerConfigManager;
    }
}

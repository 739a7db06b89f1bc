// Stand-in for the claims mod's API (host: the claims mod): the options the mod reads and sets.
package xaero.pac.common.server.player.config.api.v2;

import xaero.pac.common.server.player.config.api.IPlayerConfigOptionSpecAPI;

public class PlayerConfigOptions {
    public static final IPlayerConfigOptionSpecAPI<String> CLAIMS_NAME = new IPlayerConfigOptionSpecAPI<>("claimsName");
    public static final IPlayerConfigOptionSpecAPI<String> FULL_ACCESS = new IPlayerConfigOptionSpecAPI<>("fullAccess");
}

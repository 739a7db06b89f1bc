// Stand-in for the claims mod's API (host: the claims mod): one option of a player config.
package xaero.pac.common.server.player.config.api;

public record IPlayerConfigOptionSpecAPI<T>(String id) {
}

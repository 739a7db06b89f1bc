/*
 * Decides which game mode a server player should have from the OpenPAC claim at their chunk, and
 * applies it after each player tick and on demand. refreshNow looks up the claim once and resolves
 * an action through getCurrentAction: an admin-forced mode first, then the personal mode of bypass
 * or builder players, then the area rule with trust and preference adjustments. It then sets the
 * hybrid tag, sends status to the client only when it changed, and applies game type and
 * abilities. LAST_STATUS caches the last status sent per player; clearPlayerState empties it so
 * the next refresh resends everything.
 */
package de.branevan.creativeclaim.events;

import de.branevan.creativeclaim.claim.CreativeClaimOpenPACProfileResolver;
import de.branevan.creativeclaim.claim.CreativeClaimPerClaimTrusts;
import de.branevan.creativeclaim.claim.CreativeClaimPerProfileModes;
import de.branevan.creativeclaim.config.GameModeAction;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.data.CreativeClaimModeOverrideStore;
import de.branevan.creativeclaim.home.CreativeClaimHomeTeleportManager;
import de.branevan.creativeclaim.network.CreativeClaimNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

public class CreativeClaimClaimEvents {

    /**
     * Added when the resolved action is hybrid and removed otherwise, on every refreshNow call.
     */
    public static final String HYBRID_TAG = "creativeclaim_hybrid_server";
    /**
     * Owner id that getRawAreaAction treats like an ownerless claim and canSetHomeHere refuses.
     */
    private static final UUID SERVER_CLAIM_UUID = new UUID(0L, 0L);

    /**
     * Record equality lets syncStatusIfChanged compare all three flags in one equals call.
     */
    private record StatusSnapshot(boolean bypass, boolean builder, boolean hybrid) {
    }

    /**
     * Entries stay until clearPlayerState removes them.
     */
    private static final Map<UUID, StatusSnapshot> LAST_STATUS = new HashMap<>();

    /**
     * Home teleports tick every tick, registration runs every 100 ticks and mode refresh every 4,
     * so at 20 ticks per second the claim lookup runs about five times a second per player.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        CreativeClaimHomeTeleportManager.tick(player);

        // Every 100 ticks, or five seconds, the player is re-registered, and data is written only
        // when registerPlayer returns true.
        if (player.tickCount % 100 == 0) {
            if (CreativeClaimDataManager.registerPlayer(player)) {
                CreativeClaimDataManager.save();
            }
        }

        // For example tickCount 100 passes both checks, while 102 returns here.
        if (player.tickCount % 4 != 0) return;

        refreshNow(player);
    }

    /**
     * The spectator check runs before applyMode, so even a KEEP action still moves a non-bypass
     * spectator back to survival.
     */
    public static void refreshNow(ServerPlayer player) {
        UUID playerId = player.getUUID();
        boolean bypass = CreativeClaimDataManager.isFullBypass(playerId);
        boolean builder = CreativeClaimDataManager.isBuilder(playerId);

        // Fetched once and passed down, so the tag, the status and the applied mode all come from
        // the same claim.
        IPlayerChunkClaimAPI currentClaim = getCurrentClaim(player);
        GameModeAction currentAction = getCurrentAction(player, currentClaim);
        // Derived from the final action after overrides, not from the raw area rule.
        boolean hybrid = currentAction == GameModeAction.SURVIVAL_WITH_ITEM_MENU;

        if (hybrid) player.addTag(HYBRID_TAG);
        else player.removeTag(HYBRID_TAG);

        syncStatusIfChanged(player, bypass, builder, hybrid);

        // When this setting is on, only full-bypass players may stay in spectator.
        if (CreativeClaimDataManager.settings().spectatorOnlyForFullBypass && !bypass && player.gameMode.getGameModeForPlayer() == GameType.SPECTATOR) {
            player.setGameMode(GameType.SURVIVAL);
        }

        applyMode(player, currentAction);
    }

    public static void clearPlayerState(UUID playerId) {
        LAST_STATUS.remove(playerId);
        CreativeClaimNetwork.clearStatusCache(playerId);
    }

    /**
     * A missing entry, on the first refresh or after clearPlayerState, counts as changed because
     * equals(null) is false.
     */
    private static void syncStatusIfChanged(ServerPlayer player, boolean bypass, boolean builder, boolean hybrid) {
        UUID uuid = player.getUUID();
        StatusSnapshot next = new StatusSnapshot(bypass, builder, hybrid);
        StatusSnapshot old = LAST_STATUS.get(uuid);
        if (!next.equals(old)) {
            LAST_STATUS.put(uuid, next);
            CreativeClaimNetwork.syncStatus(player, bypass, builder, hybrid);
        }
    }

    /**
     * True if the player's current mode here is hybrid (survival with item menu) or creative.
     */
    public static boolean hasItemMenuAccess(ServerPlayer player) {
        // Uses the full resolution, including admin force and bypass personal modes, not only the
        // area rule.
        GameModeAction action = getCurrentAction(player);
        return action == GameModeAction.SURVIVAL_WITH_ITEM_MENU || action == GameModeAction.CREATIVE;
    }

    public static boolean isOnOwnClaim(ServerPlayer player) {
        IPlayerChunkClaimAPI claim = getCurrentClaim(player);
        return claim != null && claim.getPlayerId() != null && claim.getPlayerId().equals(player.getUUID());
    }

    /**
     * getCurrentClaim also returns null when OpenPAC's API or claims manager is unavailable, so
     * this then reports true as well.
     */
    public static boolean isInWilderness(ServerPlayer player) {
        return getCurrentClaim(player) == null;
    }

    /**
     * Homes are allowed only on the player's own claim or where they are trusted. Per-profile
     * trust is used when a profile key resolves and the owner has profile trust data; otherwise
     * the owner-wide trust list decides.
     */
    public static boolean canSetHomeHere(ServerPlayer player) {
        IPlayerChunkClaimAPI claim = getCurrentClaim(player);
        if (claim == null || claim.getPlayerId() == null) {
            return false;
        }
        UUID owner = claim.getPlayerId();
        UUID playerId = player.getUUID();
        if (SERVER_CLAIM_UUID.equals(owner)) {
            return false;
        }
        if (owner.equals(playerId)) {
            return true;
        }
        String profileKey = CreativeClaimOpenPACProfileResolver.resolveProfileKey(player.server, claim);
        if (profileKey != null && CreativeClaimPerClaimTrusts.hasProfileDataForOwner(player.server, owner)) {
            return CreativeClaimPerClaimTrusts.isTrusted(player.server, profileKey, playerId);
        }
        return CreativeClaimDataManager.isTrusted(owner, playerId);
    }

    /**
     * Area rule only, ignoring admin force, bypass, builder and personal preferences.
     */
    public static GameModeAction getRawAreaAction(ServerPlayer player) {
        return getRawAreaAction(player, getCurrentClaim(player));
    }

    /**
     * Checks run in order: wilderness, ownerless or server claim, own claim, trusted, foreign. A
     * trusted player on another player's claim with a resolved profile key gets that profile's
     * mode, with trustedClaimMode as the fallback.
     */
    private static GameModeAction getRawAreaAction(ServerPlayer player, IPlayerChunkClaimAPI claim) {
        UUID playerId = player.getUUID();

        if (claim == null) {
            return CreativeClaimDataManager.settings().wildernessMode;
        }

        UUID owner = claim.getPlayerId();

        if (owner == null || SERVER_CLAIM_UUID.equals(owner)) {
            return CreativeClaimDataManager.settings().serverChunkMode;
        }

        if (owner.equals(playerId)) {
            return CreativeClaimDataManager.settings().ownClaimMode;
        }

        String profileKey = CreativeClaimOpenPACProfileResolver.resolveProfileKey(player.server, claim);
        boolean hasProfileTrustData = CreativeClaimPerClaimTrusts.hasProfileDataForOwner(player.server, owner);
        boolean trustedHere;
        if (profileKey != null && hasProfileTrustData) {
            trustedHere = CreativeClaimPerClaimTrusts.isTrusted(player.server, profileKey, playerId);
        } else {
            trustedHere = CreativeClaimDataManager.isTrusted(owner, playerId);
        }

        if (trustedHere) {
            // The profile mode is looked up even when trust came from the owner-wide list because
            // the owner had no profile trust data.
            if (profileKey != null) {
                return CreativeClaimPerProfileModes.get(player.server, owner, profileKey, CreativeClaimDataManager.settings().trustedClaimMode);
            }
            return CreativeClaimDataManager.settings().trustedClaimMode;
        }

        return CreativeClaimDataManager.settings().foreignClaimMode;
    }

    public static GameModeAction getCurrentAction(ServerPlayer player) {
        return getCurrentAction(player, getCurrentClaim(player));
    }

    private static GameModeAction getCurrentAction(ServerPlayer player, IPlayerChunkClaimAPI claim) {
        var forced = CreativeClaimModeOverrideStore.adminForced(player.server, player.getUUID());
        if (forced.isPresent()) return forced.get();

        if (CreativeClaimDataManager.isFullBypass(player.getUUID()) || CreativeClaimDataManager.isBuilder(player.getUUID())) {
            return CreativeClaimModeOverrideStore.getPersonalModeOrDefault(player.server, player.getUUID());
        }

        GameModeAction raw = getRawAreaAction(player, claim);

        UUID owner = claim == null ? null : claim.getPlayerId();
        boolean ownClaim = owner != null && owner.equals(player.getUUID());
        boolean wilderness = claim == null;

        // With the switch on, the stored preference replaces ownClaimMode, and the raw value
        // serves only as its default.
        if (ownClaim && CreativeClaimDataManager.settings().ownClaimModeSwitchEnabled) {
            return CreativeClaimDataManager.getOwnClaimModePreference(player.getUUID(), raw);
        }

        // For example, with wildernessMode set to hybrid, the switch on and wantsHybrid false, the
        // player gets plain SURVIVAL.
        if (wilderness && CreativeClaimDataManager.settings().ownClaimModeSwitchEnabled && raw == GameModeAction.SURVIVAL_WITH_ITEM_MENU && !CreativeClaimDataManager.wantsHybrid(player.getUUID())) {
            return GameModeAction.SURVIVAL;
        }

        return raw;
    }

    /**
     * Returns null when the API or claims manager is missing or the chunk is unclaimed, and
     * callers treat all of these as wilderness.
     */
    private static IPlayerChunkClaimAPI getCurrentClaim(ServerPlayer player) {
        OpenPACServerAPI api = OpenPACServerAPI.get(player.server);
        if (api == null) return null;

        IServerClaimsManagerAPI claimsManager = api.getServerClaimsManager();
        if (claimsManager == null) return null;

        return claimsManager.get(player.serverLevel().dimension().location(), player.chunkPosition());
    }

    private static void applyMode(ServerPlayer player, GameModeAction action) {
        // null and KEEP leave both game type and abilities untouched.
        if (action == null || action == GameModeAction.KEEP) return;

        if (action == GameModeAction.SURVIVAL_WITH_ITEM_MENU) {
            // Hybrid: creative game type for the item menu, but without invulnerability or flight
            if (player.gameMode.getGameModeForPlayer() != GameType.CREATIVE) {
                player.setGameMode(GameType.CREATIVE);
            }

            // Flight and invulnerability are stripped and instabuild kept on every refresh, and
            // the client is told only when a flag actually changed.
            Abilities abilities = player.getAbilities();
            boolean changed = false;

            if (abilities.invulnerable) {
                abilities.invulnerable = false;
                changed = true;
            }

            if (abilities.mayfly) {
                abilities.mayfly = false;
                changed = true;
            }

            if (abilities.flying) {
                abilities.flying = false;
                changed = true;
            }

            if (!abilities.instabuild) {
                abilities.instabuild = true;
                changed = true;
            }

            if (changed) {
                player.onUpdateAbilities();
            }

            return;
        }

        // Hybrid and KEEP returned above; their null cases make the enum switch expression
        // exhaustive.
        GameType target = switch (action) {
            case SURVIVAL -> GameType.SURVIVAL;
            case CREATIVE -> GameType.CREATIVE;
            case ADVENTURE -> GameType.ADVENTURE;
            case SURVIVAL_WITH_ITEM_MENU -> null;
            case KEEP -> null;
        };

        if (target != null && player.gameMode.getGameModeForPlayer() != target) {
            player.setGameMode(target);
        }

        // When moving from hybrid to creative the game type is already CREATIVE, so setGameMode is
        // skipped and hybrid's stripped abilities would otherwise remain.
        if (action == GameModeAction.CREATIVE) {
            restoreNormalCreativeAbilities(player);
        }
    }

    /**
     * flying is left unchanged, so a player restored from hybrid stays grounded until they take
     * off.
     */
    private static void restoreNormalCreativeAbilities(ServerPlayer player) {
        Abilities abilities = player.getAbilities();
        boolean changed = false;

        if (!abilities.invulnerable) {
            abilities.invulnerable = true;
            changed = true;
        }

        if (!abilities.mayfly) {
            abilities.mayfly = true;
            changed = true;
        }

        if (!abilities.instabuild) {
            abilities.instabuild = true;
            changed = true;
        }

        if (changed) {
            player.onUpdateAbilities();
        }
    }
}

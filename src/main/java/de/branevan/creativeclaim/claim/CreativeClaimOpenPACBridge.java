/*
 * Pushes a per-profile trust change into the OpenPAC server API (xaero.pac) entirely through
 * reflection rather than typed calls. syncTrust fetches the API, loads the owner's player config,
 * finds or creates a custom player group whose id is derived from owner and sub-config id, adds or
 * removes the target in that group, and then points the matching sub-config's FULL_ACCESS option
 * at the group. Each reflective step goes through call, which turns a missing method or a thrown
 * exception into null, so syncTrust checks for null after each step and reports failure through
 * its boolean and a console line.
 */
package de.branevan.creativeclaim.claim;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class CreativeClaimOpenPACBridge {
    /**
     * Looks up OpenPACServerAPI by class name and calls its static get(server); throws if the
     * class or method is absent, which syncTrust catches.
     */
    public static Object openPAC(MinecraftServer server) throws Exception {
        Class<?> apiClass = Class.forName("xaero.pac.common.server.api.OpenPACServerAPI");
        Method get = apiClass.getMethod("get", MinecraftServer.class);
        return get.invoke(null, server);
    }

    /**
     * Returns true once the group membership step has run, even when FULL_ACCESS could not be set;
     * returns false for null or blank inputs, an unloaded owner config, a group that cannot be
     * created, or any thrown error. Inputs are checked before the API is touched.
     */
    public static boolean syncTrust(MinecraftServer server, UUID owner, String subId, UUID target, String targetName, boolean trusted) {
        if (server == null || owner == null || target == null || subId == null || subId.isBlank()) {
            return false;
        }

        try {
            Object api = openPAC(server);
            Object configManager = call(api, "getPlayerConfigManager");
            Object config = call(configManager, "getLoadedConfig", owner);

            if (config == null) {
                System.out.println("[Creative Claim] OPAC sync failed: owner config is not loaded.");
                return false;
            }

            String groupId = groupId(owner, subId);
            Object groups = call(config, "getPlayerGroups");
            if (groups == null) {
                System.out.println("[Creative Claim] OPAC sync failed: getPlayerGroups() returned null.");
                return false;
            }

            // Reuses an existing group; otherwise tries addCustomLimited first and then addCustom,
            // reading the group again after each because call discards their results and failures.
            Object group = call(groups, "getCustom", groupId);
            if (group == null) {
                call(groups, "addCustomLimited", groupId);
                group = call(groups, "getCustom", groupId);
            }
            if (group == null) {
                call(groups, "addCustom", groupId);
                group = call(groups, "getCustom", groupId);
            }
            if (group == null) {
                System.out.println("[Creative Claim] OPAC sync failed: could not create custom group " + groupId);
                return false;
            }

            // A null or blank name is replaced by the UUID text so the member entry always has a
            // name.
            String safeTargetName = targetName == null || targetName.isBlank() ? target.toString() : targetName;

            // Both include variants are called; whichever exists and succeeds takes effect, and
            // the other simply yields null through call.
            if (trusted) {
                call(group, "includeMemberLimited", target, safeTargetName);
                call(group, "includeMember", target, safeTargetName);
            } else {
                call(group, "excludeMember", target, safeTargetName);
            }

            // FULL_ACCESS is set on the sub-config for subId, or on the root config for 'main' or
            // when no sub-config is found.
            Object subConfig = subConfig(config, subId);
            if (subConfig == null) {
                subConfig = config;
            }

            // The v2 options class is tried first, and the older class only when setting through
            // v2 fails.
            Object fullAccess = field("xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions", "FULL_ACCESS");
            boolean set = tryToSet(subConfig, fullAccess, groupId);

            if (!set) {
                Object fullAccessV1 = field("xaero.pac.common.server.player.config.api.PlayerConfigOptions", "FULL_ACCESS");
                set = tryToSet(subConfig, fullAccessV1, groupId);
            }

            if (!set) {
                System.out.println("[Creative Claim] OPAC sync warning: group updated but FULL_ACCESS option could not be set.");
            }

            return true;
        } catch (Throwable throwable) {
            System.out.println("[Creative Claim] OPAC sync failed: " + throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
            return false;
        }
    }

    private static Object subConfig(Object config, String subId) {
        if ("main".equalsIgnoreCase(subId)) {
            return config;
        }

        Object sub = call(config, "getSubConfig", subId);
        if (sub != null) {
            return sub;
        }

        sub = call(config, "getEffectiveSubConfig", subId);
        if (sub != null) {
            return sub;
        }

        return config;
    }

    /**
     * Invokes the first public two-argument tryToSet that does not throw; true means a call
     * returned normally, whatever it returned.
     */
    private static boolean tryToSet(Object config, Object option, Object value) {
        if (config == null || option == null) {
            return false;
        }

        for (Method method : config.getClass().getMethods()) {
            if (!method.getName().equals("tryToSet")) {
                continue;
            }
            if (method.getParameterCount() != 2) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(config, option, value);
                return true;
            } catch (Throwable ignored) {
            }
        }

        return false;
    }

    /**
     * Calls the first public method with this name and argument count that completes without
     * throwing, trying candidates in getMethods order. A null result covers a null target, no
     * match, every candidate throwing, or a method that really returned null, so callers cannot
     * tell these apart.
     */
    static Object call(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }

        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            if (method.getParameterCount() != args.length) {
                continue;
            }
            try {
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Reads a public static field by class and field name; throws if either is missing.
     */
    static Object field(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Derives a short, repeatable group id: the name-based UUID of 'owner:subId' with dashes
     * removed, cut to its first 12 hex digits and lowercased, then prefixed with 'cc_', giving 15
     * characters. The same owner and sub id always map to the same group, so a later toggle finds
     * the group created earlier.
     */
    private static String groupId(UUID owner, String subId) {
        UUID uuid = UUID.nameUUIDFromBytes((owner + ":" + subId).getBytes(StandardCharsets.UTF_8));
        return "cc_" + uuid.toString().replace("-", "").substring(0, 12).toLowerCase(Locale.ROOT);
    }
}

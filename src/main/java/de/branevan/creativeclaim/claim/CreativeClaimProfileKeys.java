package de.branevan.creativeclaim.claim;

import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers for profile identity.
 *
 * Profiles with a custom name are keyed by that name. If a profile has no
 * custom name, its profile id or current index is used instead.
 */
public class CreativeClaimProfileKeys {
    /**
     * Key order is custom name, then non-blank profile id, then index. Example: name "My Base"
     * gives "profile-name-<owner>-my_base".
     */
    public static String stableKey(UUID owner, int index, CreativeClaimClaimView profile) {
        String ownerPart = owner == null ? "unknown" : owner.toString();
        String name = safeName(profile == null ? null : profile.name());
        // Names starting with "Profile " count as default names and fall through to id or index.
        if (!name.equals("Unnamed profile") && !name.startsWith("Profile ")) return "profile-name-" + ownerPart + "-" + clean(name);
        if (profile != null && profile.id() != null && !profile.id().isBlank()) return "profile-id-" + ownerPart + "-" + clean(profile.id());
        return "profile-index-" + ownerPart + "-" + index;
    }

    public static String displayName(int index, CreativeClaimClaimView profile) {
        String name = safeName(profile == null ? null : profile.name());
        // index is zero-based, so index 0 shows "Profile 1".
        if (name.equals("Unnamed profile")) return "Profile " + (index + 1);
        return name;
    }

    /**
     * Rejects names that are not usable as human-visible profile names:
     * blank names, UUIDs, names longer than 64 characters and the literals
     * true, false and null.
     */
    public static String safeName(String name) {
        if (name == null || name.isBlank()) return "Unnamed profile";

        String trimmed = name.trim();
        try {
            // Any string that parses as a UUID is treated as having no name.
            UUID.fromString(trimmed);
            return "Unnamed profile";
        } catch (IllegalArgumentException ignored) {
        }

        if (trimmed.length() > 64) return "Unnamed profile";
        if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false") || trimmed.equalsIgnoreCase("null")) return "Unnamed profile";

        return trimmed;
    }

    private static String clean(String value) {
        if (value == null) return "unknown";
        // Lowercases the value and maps anything but letters, marks and digits of any script, _ and
        // - to "_". So "My Base" and "my_base" give the same key, while names in other scripts
        // stay apart.
        return value.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{M}\\p{N}_\\-]", "_");
    }
}

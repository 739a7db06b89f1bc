/*
 * An immutable claim profile entry of id, display name and fallback flag; fallback builds a
 * 'Default profile' entry whose id is 'legacy-profile-' plus the owner UUID, or 'unknown' for a
 * null owner.
 */
package de.branevan.creativeclaim.claim;

import java.util.UUID;

public record CreativeClaimClaimView(
        String id,
        String name,
        boolean fallback
) {
    public static CreativeClaimClaimView fallback(UUID owner) {
        String safeOwner = owner == null
                ? "unknown"
                : owner.toString();

        return new CreativeClaimClaimView(
                "legacy-profile-" + safeOwner,
                "Default profile",
                true
        );
    }
}

/*
 * Pairs a player's UUID with a name; the no-argument constructor leaves both fields null.
 */
package de.branevan.creativeclaim.data;

import java.util.UUID;

public class KnownPlayer {
    public UUID uuid;
    public String name;

    public KnownPlayer() {
    }

    public KnownPlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }
}

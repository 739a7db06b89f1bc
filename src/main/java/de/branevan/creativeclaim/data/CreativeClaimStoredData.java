/*
 * Mutable holder for the mod's stored data: known players, trusts, Full Bypass and Builder lists,
 * pending messages, homes, hybrid and own-claim mode preferences, and settings. Every field starts
 * non-null, and the maps are TreeMaps, so their keys iterate in sorted order.
 */
package de.branevan.creativeclaim.data;

import de.branevan.creativeclaim.config.CreativeClaimSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreativeClaimStoredData {
    public Map<String, KnownPlayer> knownPlayers = new TreeMap<>();
    public Map<String, List<String>> trusts = new TreeMap<>();
    public List<String> fullBypassPlayers = new ArrayList<>();
    public List<String> builderPlayers = new ArrayList<>();
    public Map<String, List<String>> pendingMessages = new TreeMap<>();
    public Map<String, List<HomePoint>> homes = new TreeMap<>();
    public Map<String, Boolean> hybridPreferences = new TreeMap<>();
    public Map<String, String> ownClaimModePreferences = new TreeMap<>();
    public CreativeClaimSettings settings = new CreativeClaimSettings();
}

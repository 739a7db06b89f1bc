// Stand-in for the claims mod's API (host: the claims mod): a player's main config, or one of its
// sub-configs (claim profiles). Options are set per config; a sub-config's effective value falls
// back to the main config's. The player's groups belong to the main config.
package xaero.pac.common.server.player.config.api.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import xaero.pac.common.server.player.config.api.IPlayerConfigOptionSpecAPI;

public class IPlayerConfigAPI {
    private final String subId;
    private final IPlayerConfigAPI mainConfig;
    private final Map<IPlayerConfigOptionSpecAPI<?>, Object> values = new ConcurrentHashMap<>();
    private final List<IPlayerConfigAPI> subConfigs = new ArrayList<>();
    private final PlayerGroups playerGroups = new PlayerGroups();

    public IPlayerConfigAPI(String subId, IPlayerConfigAPI mainConfig) {
        this.subId = subId;
        this.mainConfig = mainConfig;
    }

    // Null for the main config.
    public String getSubId() {
        return subId;
    }

    public List<String> getSubConfigIds() {
        return subConfigs.stream().map(IPlayerConfigAPI::getSubId).toList();
    }

    public IPlayerConfigAPI getSubConfig(String id) {
        return subConfigs.stream().filter(sub -> sub.subId.equals(id)).findFirst().orElse(null);
    }

    public IPlayerConfigAPI getEffectiveSubConfig(String id) {
        IPlayerConfigAPI sub = getSubConfig(id);
        return sub == null ? this : sub;
    }

    public IPlayerConfigAPI getEffectiveSubConfig(int index) {
        return index >= 0 && index < subConfigs.size() ? subConfigs.get(index) : this;
    }

    // Returns the sub-config's index, making it when it is new.
    public int createSubConfig(String id) {
        IPlayerConfigAPI existing = getSubConfig(id);
        if (existing != null) return subConfigs.indexOf(existing);
        subConfigs.add(new IPlayerConfigAPI(id, this));
        return subConfigs.size() - 1;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRaw(IPlayerConfigOptionSpecAPI<T> option) {
        return (T) values.get(option);
    }

    public <T> T getEffective(IPlayerConfigOptionSpecAPI<T> option) {
        T raw = getRaw(option);
        return raw != null || mainConfig == null ? raw : mainConfig.getEffective(option);
    }

    /**
     * The stub stores any value and always reports success, unlike the claims mod, which checks an
     * option's value before setting it and can refuse it.
     */
    public <T> boolean tryToSet(IPlayerConfigOptionSpecAPI<T> option, T value) {
        values.put(option, value);
        return true;
    }

    public PlayerGroups getPlayerGroups() {
        return mainConfig == null ? playerGroups : mainConfig.getPlayerGroups();
    }

    public static class PlayerGroups {
        private final Map<String, PlayerGroup> custom = new ConcurrentHashMap<>();

        public PlayerGroup getCustom(String id) {
            return custom.get(id);
        }

        public void addCustom(String id) {
            custom.putIfAbsent(id, new PlayerGroup());
        }
    }

    public static class PlayerGroup {
        private final Map<UUID, String> members = new ConcurrentHashMap<>();

        public Map<UUID, String> getMembers() {
            return members;
        }

        public void includeMember(UUID id, String name) {
            members.put(id, name);
        }

        public void excludeMember(UUID id, String name) {
            members.remove(id);
        }
    }
}

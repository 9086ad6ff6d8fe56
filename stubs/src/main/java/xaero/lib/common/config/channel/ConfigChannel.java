// Stand-in for Xaero's config channel: the client's current profile and the IO that saves it.
package xaero.lib.common.config.channel;

import java.util.Map;

import xaero.lib.common.config.option.ConfigOption;
import xaero.lib.common.config.profile.ConfigProfile;

public class ConfigChannel {
    private final ClientConfigManager clientConfigManager = new ClientConfigManager();
    private final ProfileIO clientConfigProfileIO = new ProfileIO();

    public ClientConfigManager getClientConfigManager() {
        return clientConfigManager;
    }

    public ProfileIO getClientConfigProfileIO() {
        return clientConfigProfileIO;
    }

    public static class ClientConfigManager {
        private final ConfigProfile currentProfile = new ConfigProfile();

        public ConfigProfile getCurrentProfile() {
            return currentProfile;
        }
    }

    /** Keeps, in place of a file, the values of the profile last saved. */
    public static class ProfileIO {
        public Map<ConfigOption<?>, Object> saved;

        public void save(ConfigProfile profile) {
            saved = profile.values();
        }
    }
}

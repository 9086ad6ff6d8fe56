// Stand-in for Xaero's config profile: holds a value for each option.
package xaero.lib.common.config.profile;

import java.util.HashMap;
import java.util.Map;

import xaero.lib.common.config.option.ConfigOption;

public class ConfigProfile {
    private final Map<ConfigOption<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(ConfigOption<T> option) {
        return (T) values.get(option);
    }

    public <T> void set(ConfigOption<T> option, T value) {
        values.put(option, value);
    }

    /** A copy of every value held. */
    public Map<ConfigOption<?>, Object> values() {
        return new HashMap<>(values);
    }
}

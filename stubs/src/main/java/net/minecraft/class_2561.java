// Stand-in for Minecraft's Text (class_2561): translatable texts read the language that the host loaded.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
    /** Translation key to text, as loaded by the host. */
    Map<String, String> LANGUAGE = new HashMap<>();

    static class_5250 method_43471(String key) {
        return new class_5250(key, null);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, args);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(null, literal);
    }

    String getString();
}

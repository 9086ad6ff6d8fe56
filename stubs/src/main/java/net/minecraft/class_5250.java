// Stand-in for Minecraft's MutableText (class_5250): a translatable or literal text and its formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String key;
    private final String literal;
    public final Object[] args;
    public final List<class_124> formatting = new ArrayList<>();

    class_5250(String key, String literal, Object... args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public class_5250 method_27695(class_124... formats) {
        formatting.addAll(List.of(formats));
        return this;
    }

    /** The language's text for the key with its %s filled in, or the key itself where it has none. */
    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return String.format(LANGUAGE.getOrDefault(key, key), shown);
    }
}

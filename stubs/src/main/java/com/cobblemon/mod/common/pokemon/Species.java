// Stand-in for Cobblemon's Species: its name and its name as shown.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    private final String displayName;

    public Species(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    /**
     * This gives literal text; Cobblemon gives a translatable one.
     */
    public class_5250 getTranslatedName() {
        return class_2561.method_43470(displayName);
    }
}

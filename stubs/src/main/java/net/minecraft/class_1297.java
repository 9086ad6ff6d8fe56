// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    /** Set when the entity leaves the world. */
    public boolean removed;

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_31481() {
        return removed;
    }
}

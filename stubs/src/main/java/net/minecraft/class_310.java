// Stand-in for Minecraft's MinecraftClient (class_310), with a window of 400 x 300 GUI pixels.
package net.minecraft;

public class class_310 {
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            // Minecraft passes the scaled window size here.
            screen.init(this, 400, 300);
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}

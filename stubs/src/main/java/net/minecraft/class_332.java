// Stand-in for Minecraft's DrawContext (class_332): fills and clipping draw nothing; each text is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Each text drawn, as "x,y #rrggbb text"; x is the centre of a centred text. */
    public final List<String> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        // Minecraft shifts x left by half the text width.
        method_51433(renderer, text.getString(), centerX, y, color, true);
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(String.format("%d,%d #%06x %s", x, y, color & 0xFFFFFF, text));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }
}

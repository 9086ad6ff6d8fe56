// Stand-in for Minecraft's TextFieldWidget (class_342): takes typed characters and reports each change.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Appends typed characters up to the length limit, notifying the listener after each one kept, and
 * draws its text or placeholder.
 */
public class class_342 extends Widget {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener = text -> { };

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Stores the text uncut and, unlike Minecraft, tells no listener.
     */
    public void method_1852(String text) {
        this.text = text;
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    @Override
    void type(String typed) {
        for (char c : typed.toCharArray()) {
            if (text.length() < maxLength) {
                text += c;
                changedListener.accept(text);
            }
        }
    }

    @Override
    void render(class_332 context) {
        String shown = text.isEmpty() && placeholder != null ? placeholder.getString() : text;
        context.method_51433(null, shown, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}

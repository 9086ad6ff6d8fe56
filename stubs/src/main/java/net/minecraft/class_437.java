// Stand-in for Minecraft's Screen (class_437): holds its widgets, hands them clicks and typed text, draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public int field_22789;
    public int field_22790;
    protected final class_327 field_22793 = new class_327();
    protected final class_2561 field_22785;
    private final List<Widget> children = new ArrayList<>();
    private Widget focused;
    private class_310 client;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen is shown: sets the size and builds the widgets. */
    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(Widget child) {
        focused = child;
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget child : children) {
            child.render(context);
        }
    }

    /**
     * Any mouse button clicks, though Minecraft's buttons take only the left.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (Widget child : children) {
            if (child.contains(mouseX, mouseY)) {
                focused = child;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Unlike Minecraft, scrolling reaches no child.
        return false;
    }

    public boolean method_25421() {
        return true;
    }

    /** Hands typed text to the focused widget. */
    public void type(String text) {
        if (focused != null) {
            focused.type(text);
        }
    }
}

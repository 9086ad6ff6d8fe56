// Stand-in for Minecraft's clickable widget: a box on a screen that takes clicks and typed text and draws itself.
package net.minecraft;

public abstract class Widget {
    final int x;
    final int y;
    final int width;
    final int height;

    Widget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void onClick() {
    }

    void type(String text) {
    }

    abstract void render(class_332 context);
}

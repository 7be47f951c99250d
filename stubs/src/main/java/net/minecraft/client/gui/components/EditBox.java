// Stand-in for Minecraft's EditBox: only the members the mod calls; typing appends, Backspace deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Ignored here, so no border or background is ever drawn, unlike Minecraft's box.
     */
    public void setBordered(boolean bordered) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        // Typed characters always go on the end here, while Minecraft's box inserts at the cursor
        // and replaces any selection.
        if (character < ' ' || character == 127 || value.length() >= maxLength) return false;
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, Component.literal(value), getX(), getY(), textColor, true);
    }
}

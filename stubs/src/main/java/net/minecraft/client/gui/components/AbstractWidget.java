// Stand-in for Minecraft's AbstractWidget: only the members the mod calls, with its clicks and drawing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int width;
    protected int height;
    public boolean active = true;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Only the hover recorded by the last render counts here, whereas Minecraft's also returns
     * true while the widget has keyboard focus.
     */
    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    // A left click on an active widget.
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        // No click sound plays here, unlike Minecraft, which plays one before calling onClick.
        onClick(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char character, int modifiers) {
        return false;
    }

    public final void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}

// Stand-in for Minecraft's GuiGraphics (a device): each draw call is recorded, nothing is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add("text " + text.getString() + " at " + x + "," + y);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        // The x is recorded as given here; Minecraft draws the text starting half its width left
        // of x.
        drawn.add("centred text " + text + " at " + x + "," + y);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        drawn.add("blit " + texture + " at " + x + "," + y + " size " + width + "x" + height);
    }
}

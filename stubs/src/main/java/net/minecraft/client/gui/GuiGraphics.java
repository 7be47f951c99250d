// Stand-in for Minecraft's GuiGraphics (a device): draw calls do nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }
}

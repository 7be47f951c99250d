/*
 * Draws Create's GUI textures through a tiling nine-slice routine: slice cuts a source region into
 * three columns and three rows and repeats each piece across the destination. panel stacks a body
 * slice and a 22px footer slice from the schedule texture, and TextButton draws an 18x18 button
 * texture through the same slice with a clipped, centered label.
 */
package dev.eldedor.client;

import com.simibubi.create.foundation.gui.AllGuiTextures;

import net.createmod.catnip.gui.widget.AbstractSimiWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Create's GUI textures: a schedule-style panel and text buttons.
 */
final class CreateGui {

    private static final ResourceLocation SCHEDULE = AllGuiTextures.SCHEDULE.location;

    /**
     * A panel sliced from the schedule texture, with a 22px footer at the bottom.
     */
    static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        // Body: source region at (14,0), 224x190, with borders of 6 left and right, 14 top and 2
        // bottom. For height 100 the body is 78px tall and the footer starts at y+78.
        slice(graphics, SCHEDULE, x, y, width, height - 22, 14, 0, 224, 190, 6, 6, 14, 2);
        // Footer: the same origin but only 14 source rows with 3px borders, so its 16px middle
        // strip is tiled from the 8px source middle in two rows.
        slice(graphics, SCHEDULE, x, y + height - 22, width, 22, 14, 0, 224, 14, 3, 3, 3, 3);
    }

    /** Nine-slice draw from an arbitrary atlas region; edges repeat, never stretch. */
    static void slice(GuiGraphics g, ResourceLocation texture, int x, int y, int w, int h,
                      int u, int v, int sw, int sh, int left, int right, int top, int bottom) {
        // Destination and source sizes per column, and per row below. The width should be at least
        // left+right, and each source middle must be non-zero, or the tile loops do not advance.
        int[] cx = {left, w - left - right, right};
        int[] cy = {top, h - top - bottom, bottom};
        int[] su = {left, sw - left - right, right};
        int[] sv = {top, sh - top - bottom, bottom};
        int dy = y, dv = v;
        for (int row = 0; row < 3; row++) {
            int du = u, dx = x;
            for (int column = 0; column < 3; column++) {
                for (int ty = 0; ty < cy[row]; ty += sv[row]) {
                    for (int tx = 0; tx < cx[column]; tx += su[column]) {
                        // The last tile is clipped: a 20px middle from an 8px source draws tiles
                        // at 0, 8 and 16 that are 8, 8 and 4 wide.
                        int drawW = Math.min(su[column], cx[column] - tx);
                        int drawH = Math.min(sv[row], cy[row] - ty);
                        // UVs are in pixels of a texture taken as 256x256.
                        g.blit(texture, dx + tx, dy + ty, du, dv, drawW, drawH, 256, 256);
                    }
                }
                dx += cx[column];
                du += su[column];
            }
            dy += cy[row];
            dv += sv[row];
        }
    }

    /**
     * An 18px-tall button drawn with Create's button textures and a centered label
     * clipped to the button width.
     */
    static final class TextButton extends AbstractSimiWidget {

        TextButton(int x, int y, int width, Component message, Runnable action) {
            super(x, y, width, 18, message);
            withCallback(action);
        }

        @Override
        protected void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Disabled takes precedence over hover or focus.
            AllGuiTextures texture = !active ? AllGuiTextures.BUTTON_DISABLED
                    : isHoveredOrFocused() ? AllGuiTextures.BUTTON_HOVER : AllGuiTextures.BUTTON;
            slice(graphics, texture.location, getX(), getY(), width, height,
                    texture.getStartX(), texture.getStartY(), 18, 18, 3, 3, 3, 3);
            Font font = Minecraft.getInstance().font;
            // The label is trimmed to the width minus 6, leaving 3px clear at each side over the
            // button border.
            String label = font.plainSubstrByWidth(getMessage().getString(), width - 6);
            // Offset 5 centres the text vertically in the 18px button; inactive buttons use grey
            // text.
            graphics.drawCenteredString(font, label, getX() + width / 2, getY() + 5,
                    active ? 0xFFFFFF : 0xA0A0A0);
        }
    }
}

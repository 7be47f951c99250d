// Stand-in for Minecraft's OverlayTexture: only the members the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /**
     * Fixed at 0 here, unlike Minecraft's packed nonzero value.
     */
    public static final int NO_OVERLAY = 0;
}

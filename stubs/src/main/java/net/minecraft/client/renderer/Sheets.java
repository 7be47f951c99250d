// Stand-in for Minecraft's Sheets: only the members the mod calls.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType CUTOUT_BLOCK_SHEET = new RenderType("cutout_block_sheet");

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK_SHEET;
    }
}

// Stand-in for Create's AllGuiTextures: only the members the mod calls, each texture named after itself.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public enum AllGuiTextures {
    SCHEDULE, SCHEDULE_EDITOR, JEI_SLOT, BUTTON, BUTTON_HOVER, BUTTON_DISABLED;

    public final ResourceLocation location = ResourceLocation.fromNamespaceAndPath("create", "gui/" + name().toLowerCase());

    public int getStartX() {
        return 0;
    }

    public int getStartY() {
        return 0;
    }

    /**
     * This stub draws nothing. Create blits the texture's region at x, y.
     */
    public void render(GuiGraphics graphics, int x, int y) {
    }
}

// Stand-in for Create's AllIcons: only the members the mod calls, each icon drawn from its own texture.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class AllIcons {
    public static final AllIcons I_TRASH = new AllIcons("trash");
    public static final AllIcons I_CONFIRM = new AllIcons("confirm");

    private final ResourceLocation location;

    private AllIcons(String name) {
        location = ResourceLocation.fromNamespaceAndPath("create", "icon/" + name);
    }

    public void render(GuiGraphics graphics, int x, int y) {
        // Create takes each icon from a cell of one shared sheet instead.
        graphics.blit(location, x, y, 0, 0, 16, 16, 16, 16);
    }
}

// Stand-in for Create's AbstractSimiContainerScreen: only the members the mod calls.
package com.simibubi.create.foundation.gui.menu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractSimiContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected AbstractSimiContainerScreen(T container, Inventory inventory, Component title) {
        super(container, inventory, title);
    }

    protected void setWindowSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * This stub draws nothing. Create's version draws the player inventory panel at x, y.
     */
    protected void renderPlayerInventory(GuiGraphics graphics, int x, int y) {
    }
}

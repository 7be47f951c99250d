// Stand-in for Catnip's AbstractSimiWidget: only the members the mod calls.
package net.createmod.catnip.gui.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class AbstractSimiWidget extends AbstractWidget {
    protected Runnable callback;

    protected AbstractSimiWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void withCallback(Runnable callback) {
        this.callback = callback;
    }

    protected void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    }
}

// Stand-in for Catnip's AbstractSimiWidget: only the members the mod calls; a click runs its callback.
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

    @Override
    public void onClick(double mouseX, double mouseY) {
        if (callback != null) callback.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        doRender(graphics, mouseX, mouseY, partialTick);
    }

    protected void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    }
}

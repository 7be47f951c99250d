// Stand-in for Create's IconButton: only the members the mod calls; drawn as its icon.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.createmod.catnip.gui.widget.AbstractSimiWidget;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class IconButton extends AbstractSimiWidget {
    protected AllIcons icon;

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18, Component.empty());
        this.icon = icon;
    }

    public void setToolTip(Component text) {
        setTooltip(Tooltip.create(text));
    }

    @Override
    protected void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // This stub draws only the icon. Create also draws the button background, which changes on
        // hover or when disabled.
        icon.render(graphics, getX() + 1, getY() + 1);
    }
}

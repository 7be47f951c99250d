// Stand-in for Ponder's PonderUI: only the members the mod calls.
package net.createmod.ponder.foundation.ui;

import java.util.List;

import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PonderUI extends Screen {
    protected PonderUI(List<PonderScene> scenes) {
        super(Component.empty());
    }

    /**
     * Always has no scenes here; Ponder fills the screen with the scenes registered for the item.
     */
    public static PonderUI of(ItemStack item) {
        return new PonderUI(List.of());
    }

    public void seekToTime(int time) {
    }
}

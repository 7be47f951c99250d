/*
 * Lets a sneaking player use a modular piston or control extension itself, opening its menu,
 * instead of the held item.
 */
package dev.eldedor.control;

import dev.eldedor.ModularPistonBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "eldedor")
public final class ControlConfigurationEvents {
    private ControlConfigurationEvents() {
    }

    /**
     * Shift-use on a modular piston or control extension uses the block
     * instead of the held item, so the block's menu opens.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void rightClick(PlayerInteractEvent.RightClickBlock event) {
        // Acts only on sneaking clicks whose block use has not already been refused. HIGH priority
        // runs it before normal-priority listeners.
        if (!event.getEntity().isShiftKeyDown() || event.getUseBlock() == TriState.FALSE) {
            return;
        }
        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        if (block instanceof ModularPistonBlock || block instanceof ControlExtensionBlock) {
            event.setUseBlock(TriState.TRUE);
            // Denying item use keeps the held item from acting on this click.
            event.setUseItem(TriState.FALSE);
        }
    }
}

// Stand-in for NeoForge's RegisterColorHandlersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors;

        public Block(Map<net.minecraft.world.level.block.Block, BlockColor> colors) {
            this.colors = colors;
        }

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) {
                colors.put(block, color);
            }
        }
    }
}

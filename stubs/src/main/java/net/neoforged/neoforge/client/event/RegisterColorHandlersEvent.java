// Stand-in for NeoForge's RegisterColorHandlersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.block.BlockColors;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors colors;

        public Block(BlockColors colors) {
            this.colors = colors;
        }

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            colors.register(color, blocks);
        }
    }
}

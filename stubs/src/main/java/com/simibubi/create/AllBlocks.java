// Stand-in for Create's AllBlocks: only the members the mod calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonHeadBlock;
import com.simibubi.create.content.contraptions.piston.PistonExtensionPoleBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AllBlocks {
    public static final Entry<PistonExtensionPoleBlock> PISTON_EXTENSION_POLE =
        new Entry<>(() -> new PistonExtensionPoleBlock(BlockBehaviour.Properties.of()));
    public static final Entry<MechanicalPistonHeadBlock> MECHANICAL_PISTON_HEAD =
        new Entry<>(() -> new MechanicalPistonHeadBlock(BlockBehaviour.Properties.of()));
    public static final Entry<Block> REDSTONE_LINK = new Entry<>(() -> new Block(BlockBehaviour.Properties.of()));
    public static final Entry<CopycatBlock> COPYCAT_PANEL = new Entry<>(() -> new CopycatBlock(BlockBehaviour.Properties.of()));

    public static final class Entry<T extends Block> {
        private final Supplier<T> factory;
        private T block;

        Entry(Supplier<T> factory) {
            this.factory = factory;
        }

        public T get() {
            if (block == null) block = factory.get();
            return block;
        }

        public BlockState getDefaultState() {
            return get().defaultBlockState();
        }

        public boolean has(BlockState state) {
            return state.is(get());
        }
    }
}

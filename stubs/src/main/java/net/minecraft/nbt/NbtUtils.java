// Stand-in for Minecraft's NbtUtils: only the members the mod calls.
package net.minecraft.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) { return new CompoundTag(); }

    public static BlockState readBlockState(HolderLookup<Block> blocks, CompoundTag tag) {
        return Blocks.AIR.defaultBlockState();
    }
}

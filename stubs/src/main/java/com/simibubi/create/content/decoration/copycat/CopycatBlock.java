// Stand-in for Create's CopycatBlock: only the members the mod calls.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlock extends Block {
    public CopycatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState getAcceptedBlockState(Level level, BlockPos pos, ItemStack item, Direction face) {
        return null;
    }
}

// Stand-in for Create's CopycatBlock: only the members the mod calls.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlock extends Block {
    public CopycatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The held block as a copycat takes it on; null for other items, copycats and blocks that are
    // not plain full solid blocks.
    public BlockState getAcceptedBlockState(Level level, BlockPos pos, ItemStack item, Direction face) {
        if (!(item.getItem() instanceof BlockItem blockItem) || blockItem.getBlock() instanceof CopycatBlock)
            return null;
        BlockState state = blockItem.getBlock().defaultBlockState();
        return state.hasBlockEntity() || !Block.isShapeFullBlock(state.getCollisionShape(level, pos)) ? null : state;
    }
}

// Stand-in for Create's IWrenchable: only the members the mod calls.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public interface IWrenchable {
    // A wrench on the top or bottom face turns a horizontal facing a quarter clockwise.
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Create instead turns the block about the clicked face's axis, on any face.
        if (context.getClickedFace().getAxis() != Direction.Axis.Y
                || !state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return InteractionResult.PASS;
        if (!context.getLevel().isClientSide) context.getLevel().setBlock(context.getClickedPos(), state.setValue(
                BlockStateProperties.HORIZONTAL_FACING, state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise()),
                Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }
}

// Stand-in for Create's DirectionalAxisKineticBlock: only the members the mod calls.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalAxisKineticBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DirectionalAxisKineticBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Only FACING here; Create also adds a property choosing the shaft's axis.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}

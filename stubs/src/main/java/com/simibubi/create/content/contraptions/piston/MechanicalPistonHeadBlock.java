// Stand-in for Create's MechanicalPistonHeadBlock: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class MechanicalPistonHeadBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public MechanicalPistonHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BlockStateProperties.PISTON_TYPE);
    }
}

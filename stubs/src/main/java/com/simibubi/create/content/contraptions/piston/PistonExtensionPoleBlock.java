// Stand-in for Create's PistonExtensionPoleBlock: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class PistonExtensionPoleBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public PistonExtensionPoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public static class PlacementHelper {
        private static final PlacementHelper INSTANCE = new PlacementHelper();

        public static PlacementHelper get() {
            return INSTANCE;
        }

        public boolean matchesAxis(BlockState state, Direction.Axis axis) {
            return MechanicalPistonBlock.isExtensionPole(state) && state.getValue(FACING).getAxis() == axis;
        }
    }
}

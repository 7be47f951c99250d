// Stand-in for Let It Walk's PilotControlsBlock: only the members the mod calls.
package dev.letitwalk.content;

import dev.letitwalk.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class PilotControlsBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public PilotControlsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ModContent.PILOT_CONTROLS_ENTITY.get().create(pos, state);
    }
}

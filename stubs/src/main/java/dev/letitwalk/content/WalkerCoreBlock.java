// Stand-in for Let It Walk's walker core block: a block that holds the walker's core block entity.
package dev.letitwalk.content;

import dev.letitwalk.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WalkerCoreBlock extends Block implements EntityBlock {
    public WalkerCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ModContent.WALKER_CORE_ENTITY.get().create(pos, state);
    }
}

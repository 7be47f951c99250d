// Stand-in for Let It Walk's walker core block: a block that holds the walker's core block entity.
package dev.letitwalk.content;

import dev.letitwalk.ModContent;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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

    // Each server tick the host runs an assembled core's walker tick on its sub-level.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (tickLevel, pos, blockState, entity) -> {
            if (entity instanceof WalkerCoreBlockEntity core
                    && Sable.HELPER.getContaining(tickLevel, pos) instanceof ServerSubLevel body) core.tickOnSubLevel(body);
        };
    }
}

// Stand-in for Let It Walk's LegFootBlock: only the members the mod calls.
package dev.letitwalk.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LegFootBlock extends Block {
    public LegFootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockEntityTicker<LegFootBlockEntity> getTicker(Level level, BlockState state, BlockEntityType<?> type) {
        return null;
    }

    public static class LegFootBlockEntity extends BlockEntity {
        public LegFootBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }
    }
}

// Stand-in for Let It Walk's LegFootBlock: only the members the mod calls.
package dev.letitwalk.content;

import dev.letitwalk.ModContent;
import dev.letitwalk.client.JetSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LegFootBlock extends Block implements EntityBlock {
    public LegFootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ModContent.LEG_FOOT_ENTITY.get().create(pos, state);
    }

    // On the client a foot animates and plays its jet.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? (ticking, pos, foot, entity) -> {
            if (!(entity instanceof LegFootBlockEntity leg)) return;
            leg.animationTicks++;
            JetSounds.tick(leg);
        } : null;
    }

    public static class LegFootBlockEntity extends BlockEntity implements JetSource {
        public int animationTicks;

        public LegFootBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }

        // The jet's nozzle is the centre of the foot's underside.
        @Override
        public Vec3 nozzlePlot() {
            return Vec3.atLowerCornerOf(getBlockPos()).add(0.5, 0, 0.5);
        }
    }
}

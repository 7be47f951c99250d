/*
 * Head block of a copycat piston whose block entity stores copycat materials. getAppearance reads
 * the SHAFT slot when a rod asks and the HEAD slot otherwise. It reports that material only to rod
 * or head blocks; any other querier, or a null query, gets the block's own state.
 */
package dev.eldedor.copycat;

import dev.eldedor.ModularHeadBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class CopycatHeadBlock extends ModularHeadBlock implements EntityBlock {
    public CopycatHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatMaterialBlockEntity(pos, state);
    }

    @Override
    public BlockState getAppearance(
            BlockState state,
            BlockAndTintGetter level,
            BlockPos pos,
            Direction side,
            @Nullable BlockState query,
            @Nullable BlockPos queryPos
    ) {
        // For example, when a neighbouring head asks, the part is HEAD and isShaft is true, so the
        // stored head material is returned.
        CopycatPart part = query != null && query.getBlock() instanceof CopycatRodBlock
                ? CopycatPart.SHAFT
                : CopycatPart.HEAD;
        var material = MaterialInteraction.appearance(level, pos, part);
        return material == null || !MaterialInteraction.isShaft(query)
                ? state
                : material;
    }
}

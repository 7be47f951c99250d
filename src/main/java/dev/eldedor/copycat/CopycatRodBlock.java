/*
 * Copycat extension pole whose block entity keeps a shaft material. On the server, an extension
 * pole checks every fifth game tick along its axis for a copycat piston, trying its facing first
 * and then the opposite. It copies that piston's shaft material into its own slot, or clears the
 * slot when no piston is found. getAppearance shows that material only to rod or head blocks.
 */
package dev.eldedor.copycat;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import dev.eldedor.ModularRodBlock;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.EldeDor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class CopycatRodBlock extends ModularRodBlock implements EntityBlock {
    public CopycatRodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatMaterialBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> type
    ) {
        // No ticker is returned on the client, for other block states of this class, or for
        // another entity type.
        if (level.isClientSide
                || !state.is(EldeDor.COPYCAT_EXTENSION_POLE.get())
                || type != EldeDor.MATERIAL_ENTITY.get())
            return null;

        return (world, pos, blockState, entity) -> {
            // For example, ticks 0, 5 and 10 run; all other ticks return at once.
            if (world.getGameTime() % 5 != 0) return;
            Direction facing = blockState.getValue(FACING);
            MaterialOwner owner = findPiston(world, pos, facing);
            // If the facing side finds nothing, the opposite side is tried; a null result then
            // clears the pole's shaft.
            if (owner == null) owner = findPiston(world, pos, facing.getOpposite());
            ((CopycatMaterialBlockEntity) entity).syncShaft(owner);
        };
    }

    // Walks along the pole line towards a copycat piston facing the same way
    private static @Nullable MaterialOwner findPiston(Level level, BlockPos pole, Direction side) {
        var cursor = pole.mutable();
        // At most maxAllowedPistonPoles blocks are checked, starting one block away.
        for (int distance = 0; distance < MechanicalPistonBlock.maxAllowedPistonPoles(); distance++) {
            cursor.move(side);
            // An unloaded chunk ends the search without loading it.
            if (!level.hasChunkAt(cursor)) return null;
            var state = level.getBlockState(cursor);
            // A piston counts only when it faces the direction being searched and its block entity
            // is a MaterialOwner.
            if (state.getBlock() instanceof CopycatPistonBlock
                    && state.getValue(FACING) == side
                    && level.getBlockEntity(cursor) instanceof MaterialOwner owner)
                return owner;
            // Poles, Create extension poles and housings on the same axis are passed over; any
            // other block ends the search.
            if ((isPlaceablePole(state) || AllBlocks.PISTON_EXTENSION_POLE.has(state)
                    || state.getBlock() instanceof RodHousingBlock)
                    && state.getValue(FACING).getAxis() == side.getAxis())
                continue;
            return null;
        }
        return null;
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
        // true selects the shaft slot.
        var material = MaterialInteraction.appearance(level, pos, true);
        return material == null || !MaterialInteraction.isShaft(query)
                ? state
                : material;
    }
}

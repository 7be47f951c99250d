// Stand-in for Minecraft's Level: only the members the mod calls.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public boolean isClientSide;

    @Override
    public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public long getGameTime() { return 0; }

    public boolean hasChunkAt(BlockPos pos) { return false; }

    public boolean isLoaded(BlockPos pos) { return false; }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return false; }

    public Entity getEntity(int id) { return null; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) { return List.of(); }

    public HolderLookup.Provider registryAccess() { return null; }
}

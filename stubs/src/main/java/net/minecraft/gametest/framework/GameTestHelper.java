// Stand-in for Minecraft's GameTestHelper: only the members the mod calls.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    public ServerLevel getLevel() { return null; }

    public BlockPos absolutePos(BlockPos pos) { return pos; }

    public void setBlock(BlockPos pos, BlockState state) {
    }

    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }

    public BlockState getBlockState(BlockPos pos) { return getLevel().getBlockState(absolutePos(pos)); }

    public BlockEntity getBlockEntity(BlockPos pos) { return getLevel().getBlockEntity(absolutePos(pos)); }

    public Player makeMockPlayer(GameType gameType) { return null; }

    public void runAtTickTime(long tick, Runnable action) {
    }

    public void onEachTick(Runnable action) {
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    public void succeed() {
    }
}

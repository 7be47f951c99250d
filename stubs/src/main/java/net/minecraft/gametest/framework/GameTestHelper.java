// Stand-in for Minecraft's GameTestHelper: only the members the mod calls.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private record Scheduled(long tick, Runnable action) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> eachTick = new ArrayList<>();
    boolean succeeded;

    GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    // Runs what is due at this tick of the test; a success stops the rest at once.
    void tick(long tick) {
        List<Scheduled> due = scheduled.stream().filter(s -> s.tick() <= tick)
                .sorted(Comparator.comparingLong(Scheduled::tick)).toList();
        for (Scheduled s : due) {
            if (succeeded) return;
            scheduled.remove(s);
            s.action().run();
        }
        for (Runnable r : List.copyOf(eachTick)) {
            if (succeeded) return;
            r.run();
        }
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos absolutePos(BlockPos pos) { return origin.offset(pos); }

    public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, 3); }

    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(absolutePos(pos)); }

    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(absolutePos(pos)); }

    /**
     * Builds a ServerPlayer, so instanceof ServerPlayer holds for it, whereas Minecraft's mock
     * player is an anonymous plain Player subclass.
     */
    public Player makeMockPlayer(GameType gameType) {
        return new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "test-mock-player"),
                ClientInformation.createDefault()) {
            @Override
            public boolean isCreative() { return gameType == GameType.CREATIVE; }
        };
    }

    public void runAtTickTime(long tick, Runnable action) { scheduled.add(new Scheduled(tick, action)); }

    public void onEachTick(Runnable action) { eachTick.add(action); }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void succeed() { succeeded = true; }
}

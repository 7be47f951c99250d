// Stand-in for Let It Walk's DemoWalkers: only the members the mod calls.
package dev.letitwalk.demo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

public final class DemoWalkers {
    public enum Type {
        BUILT_ATAT
    }

    private DemoWalkers() {
    }

    public static BlockPos place(ServerLevel level, BlockPos origin, Direction facing, Type type, int groundY) {
        return null;
    }
}

// Stand-in for Let It Walk's TerrainProbe: only the members the mod calls.
package dev.letitwalk.walker;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

public final class TerrainProbe {
    private TerrainProbe() {
    }

    public static void withIgnored(Predicate<BlockPos> ignored, Runnable action) {
        action.run();
    }
}

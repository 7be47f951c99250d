// Stand-in for Let It Walk's WalkerTracker: only the members the mod calls.
package dev.letitwalk.walker;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;

public final class WalkerTracker {
    private WalkerTracker() {
    }

    public static BlockPos coreOf(SubLevel subLevel) {
        return null;
    }
}

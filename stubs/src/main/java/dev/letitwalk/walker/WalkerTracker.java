// Stand-in for Let It Walk's WalkerTracker: only the members the mod calls.
package dev.letitwalk.walker;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;

public final class WalkerTracker {
    private WalkerTracker() {
    }

    // The loaded core that sits on the sub-level.
    public static BlockPos coreOf(SubLevel subLevel) {
        for (WalkerCoreBlockEntity core : WalkerCoreBlockEntity.loaded())
            if (Sable.HELPER.getContaining(core.getLevel(), core.getBlockPos()) == subLevel)
                return core.getBlockPos();
        return null;
    }
}

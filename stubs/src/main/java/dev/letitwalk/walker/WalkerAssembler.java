// Stand-in for Let It Walk's WalkerAssembler: only the members the mod calls.
package dev.letitwalk.walker;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class WalkerAssembler {
    private WalkerAssembler() {
    }

    public static Component assemble(ServerLevel level, BlockPos core) {
        return Component.literal("");
    }
}

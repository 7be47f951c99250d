// Stand-in for Let It Walk's PilotInput: only the members the mod calls.
package dev.letitwalk.client;

import net.minecraft.core.BlockPos;

public final class PilotInput {
    private static BlockPos active;
    private static byte source;

    private PilotInput() {
    }
}

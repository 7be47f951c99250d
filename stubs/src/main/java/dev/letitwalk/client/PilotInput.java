// Stand-in for Let It Walk's PilotInput: only the members the mod calls.
package dev.letitwalk.client;

import net.minecraft.core.BlockPos;

public final class PilotInput {
    private static BlockPos active;
    private static byte source;

    private PilotInput() {
    }

    // Set by the caller: the controls the player is seated at (source 0), or a remote in a hand (1 main, 2 off).
    public static void set(BlockPos controls, int input) {
        active = controls;
        source = (byte) input;
    }
}

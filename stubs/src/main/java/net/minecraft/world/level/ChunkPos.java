// Stand-in for Minecraft's ChunkPos: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x, z;

    public ChunkPos(BlockPos pos) {
        x = pos.getX() >> 4;
        z = pos.getZ() >> 4;
    }
}

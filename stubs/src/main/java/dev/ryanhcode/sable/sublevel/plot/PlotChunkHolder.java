// Stand-in for Sable's PlotChunkHolder: only the members the mod calls.
package dev.ryanhcode.sable.sublevel.plot;

import net.minecraft.world.level.chunk.LevelChunk;

public class PlotChunkHolder {
    private final LevelChunk chunk;

    public PlotChunkHolder(LevelChunk chunk) {
        this.chunk = chunk;
    }

    public LevelChunk getChunk() {
        return chunk;
    }
}

// Stand-in for Minecraft's LevelChunk: only the members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> levelBlockEntities;
    private final int x;
    private final int z;

    public LevelChunk(Map<BlockPos, BlockEntity> levelBlockEntities, int x, int z) {
        this.levelBlockEntities = levelBlockEntities;
        this.x = x;
        this.z = z;
    }

    // The level's block entities within this chunk's column.
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        // Each call builds a new filtered copy, while Minecraft returns the chunk's live map.
        Map<BlockPos, BlockEntity> inChunk = new HashMap<>();
        levelBlockEntities.forEach((pos, entity) -> {
            if (pos.getX() >> 4 == x && pos.getZ() >> 4 == z) inChunk.put(pos, entity);
        });
        return inChunk;
    }
}

// Stand-in for Create's ContraptionCollider: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ContraptionCollider {
    // Whether a block of the contraption, placed with its local origin at anchor, meets a solid world block.
    public static boolean isCollidingWithWorld(Level world, TranslatingContraption contraption, BlockPos anchor,
                                               Direction movementDirection) {
        // Checks every block regardless of direction, whereas Create checks only the blocks
        // leading in movementDirection.
        for (BlockPos local : contraption.getBlocks().keySet()) {
            BlockPos pos = local.offset(anchor);
            if (!world.isLoaded(pos)) return true;
            BlockState obstacle = world.getBlockState(pos);
            if (!obstacle.getCollisionShape(world, local).toAabbs().isEmpty()) return true;
        }
        return false;
    }
}

// Stand-in for Create's ContraptionCollider: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ContraptionCollider {
    public static boolean isCollidingWithWorld(Level world, TranslatingContraption contraption, BlockPos anchor,
                                               Direction movementDirection) {
        for (BlockPos local : contraption.getBlocks().keySet()) {
            BlockState obstacle = world.getBlockState(local.offset(anchor).relative(movementDirection));
            if (!obstacle.getCollisionShape(world, local).toAabbs().isEmpty()) return true;
        }
        return false;
    }
}

// Stand-in for Create's ValueBoxTransform: only the members the mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class ValueBoxTransform {
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    public abstract void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms);

    /**
     * This is abstract in the stub, but Create's testHit has a default that checks the hit against
     * the box's offset.
     */
    public abstract boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit);

    public abstract boolean shouldRender(LevelAccessor level, BlockPos pos, BlockState state);
}

// Stand-in for Create's MechanicalPistonBlockEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class MechanicalPistonBlockEntity extends LinearActuatorBlockEntity {
    protected int extensionLength;

    public MechanicalPistonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    protected int getExtensionRange() {
        return extensionLength;
    }

    protected Vec3 toPosition(float offset) {
        return Vec3.ZERO;
    }

    protected Vec3 toMotionVector(float speed) {
        return Vec3.ZERO;
    }
}

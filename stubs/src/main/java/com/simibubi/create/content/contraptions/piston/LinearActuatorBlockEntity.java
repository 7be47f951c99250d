// Stand-in for Create's LinearActuatorBlockEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.IControlContraption;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LinearActuatorBlockEntity extends KineticBlockEntity implements IControlContraption {
    public float offset;
    public boolean running;
    public ControlledContraptionEntity movedContraption;
    protected float clientOffsetDiff;
    protected boolean waitingForSpeedChange;

    public LinearActuatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void attach(ControlledContraptionEntity contraption) {
        this.movedContraption = contraption;
    }

    protected void tryDisassemble() {
    }

    public void disassemble() {
    }

    protected void resetContraptionToOffset() {
    }
}

// Stand-in for Create's MechanicalPistonBlockEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// The contraption's entity stands at the anchor (the block in front of the piston) moved by offset along the facing.
public class MechanicalPistonBlockEntity extends LinearActuatorBlockEntity {
    protected int extensionLength;

    public MechanicalPistonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Adds nothing in this stub, while Create adds the scroll option that picks the movement mode.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    protected void assemble() {
        BlockState state = getBlockState();
        if (!(state.getBlock() instanceof MechanicalPistonBlock)) return;
        PistonContraption contraption = new PistonContraption(facing(), getMovementSpeed() < 0);
        try {
            if (!contraption.assemble(level, worldPosition)) return;
        } catch (AssemblyException e) {
            return;
        }
        // Already at the end of travel it would move towards: nothing to move.
        float resultingOffset = contraption.initialExtensionProgress + Math.signum(getMovementSpeed()) * .5f;
        if (resultingOffset <= 0 || resultingOffset >= contraption.extensionLength) return;
        extensionLength = contraption.extensionLength;
        offset = contraption.initialExtensionProgress;
        contraption.removeBlocksFromWorld(level, BlockPos.ZERO);
        ControlledContraptionEntity entity = ControlledContraptionEntity.create(level, worldPosition, contraption);
        running = true;
        attach(entity);
        resetContraptionToOffset();
        level.addFreshEntity(entity);
        setPistonState(MechanicalPistonBlock.PistonState.MOVING);
        setChanged();
        sendData();
    }

    // Puts the blocks back at the nearest whole offset and removes the entity.
    @Override
    public void disassemble() {
        if (!running && movedContraption == null) return;
        int extended = Math.round(offset);
        if (movedContraption != null) {
            movedContraption.getContraption().addBlocksToWorld(level, BlockPos.ZERO.relative(facing(), extended));
            movedContraption.discard();
        }
        running = false;
        movedContraption = null;
        if (!isRemoved()) setPistonState(extended == 0
                ? MechanicalPistonBlock.PistonState.RETRACTED : MechanicalPistonBlock.PistonState.EXTENDED);
        setChanged();
        sendData();
    }

    private void setPistonState(MechanicalPistonBlock.PistonState pistonState) {
        BlockState state = level.getBlockState(worldPosition);
        if (state.getBlock() instanceof MechanicalPistonBlock)
            level.setBlock(worldPosition, state.setValue(MechanicalPistonBlock.STATE, pistonState), Block.UPDATE_ALL);
    }

    private Direction facing() {
        return getBlockState().getValue(MechanicalPistonBlock.FACING);
    }

    @Override
    protected int getExtensionRange() {
        return extensionLength;
    }

    @Override
    protected Vec3 toPosition(float offset) {
        return Vec3.atLowerCornerOf(worldPosition.relative(facing())).add(toMotionVector(offset));
    }

    @Override
    protected Vec3 toMotionVector(float speed) {
        return Vec3.atLowerCornerOf(facing().getNormal()).scale(speed);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("ExtensionLength", extensionLength);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        extensionLength = tag.getInt("ExtensionLength");
    }
}

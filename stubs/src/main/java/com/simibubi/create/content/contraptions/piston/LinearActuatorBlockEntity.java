// Stand-in for Create's LinearActuatorBlockEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.content.contraptions.ContraptionCollider;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.IControlContraption;
import com.simibubi.create.content.contraptions.TranslatingContraption;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// Assembles its contraption when it gets speed and moves it by getMovementSpeed() each tick, within
// 0..getExtensionRange(); it stops short of solid blocks while extending, and tries to disassemble
// when it reaches either end of its travel.
public abstract class LinearActuatorBlockEntity extends KineticBlockEntity implements IControlContraption {
    public float offset;
    public boolean running;
    public ControlledContraptionEntity movedContraption;
    protected float clientOffsetDiff;
    protected boolean waitingForSpeedChange;

    public LinearActuatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract void assemble();

    public abstract void disassemble();

    protected abstract int getExtensionRange();

    protected abstract Vec3 toPosition(float offset);

    protected abstract Vec3 toMotionVector(float speed);

    /**
     * Always 0 in this stub, unlike Create, where the linear speed is derived from the rotational
     * speed.
     */
    public float getMovementSpeed() {
        return 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        if (!running) {
            // Assembling takes the whole tick: motion starts on the next one.
            if (!level.isClientSide && getSpeed() != 0) assemble();
            return;
        }
        if (movedContraption == null || waitingForSpeedChange) return;
        float speed = getMovementSpeed();
        float next = Mth.clamp(offset + speed, 0, getExtensionRange());
        // Each block position entered while extending must be free.
        if (next > offset && movedContraption.getContraption() instanceof TranslatingContraption contraption) {
            Vec3 unit = toMotionVector(1);
            Direction direction = Direction.getNearest((float) unit.x, (float) unit.y, (float) unit.z);
            for (int step = (int) Math.ceil(offset) + 1; step <= Math.ceil(next); step++) {
                if (ContraptionCollider.isCollidingWithWorld(level, contraption,
                        contraption.anchor.relative(direction, step), direction)) {
                    next = step - 1;
                    break;
                }
            }
        }
        offset = next;
        movedContraption.setOldPosAndRot();
        movedContraption.setPos(toPosition(offset));
        // At the end of its travel, the server tries to put the blocks back.
        if (!level.isClientSide && (speed < 0 && offset == 0 || speed > 0 && offset == getExtensionRange()))
            tryDisassemble();
    }

    @Override
    public void onSpeedChanged(float previousSpeed) {
        super.onSpeedChanged(previousSpeed);
        waitingForSpeedChange = false;
        if (running && getSpeed() == 0) tryDisassemble();
    }

    @Override
    public void attach(ControlledContraptionEntity contraption) {
        this.movedContraption = contraption;
    }

    /**
     * Always disassembles in this stub; Create first checks the movement mode and may instead wait
     * for a speed change.
     */
    protected void tryDisassemble() {
        disassemble();
    }

    // A removed controller puts its blocks back at once.
    @Override
    public void remove() {
        super.remove();
        if (running && level != null && !level.isClientSide) tryDisassemble();
    }

    protected void resetContraptionToOffset() {
        if (movedContraption == null) return;
        Vec3 position = toPosition(offset);
        movedContraption.setPos(position.x, position.y, position.z);
        movedContraption.setOldPosAndRot();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Running", running);
        tag.putBoolean("Waiting", waitingForSpeedChange);
        tag.putFloat("Offset", offset);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        running = tag.getBoolean("Running");
        waitingForSpeedChange = tag.getBoolean("Waiting");
        offset = tag.getFloat("Offset");
    }
}

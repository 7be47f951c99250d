// Stand-in for Create's ControlledContraptionEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.content.contraptions.piston.LinearActuatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;

public class ControlledContraptionEntity extends AbstractContraptionEntity {
    private BlockPos controllerPos;

    public ControlledContraptionEntity(Level level) {
        super(level);
    }

    // On the client, the copy stands where its controller moves the contraption.
    @Override
    public void tick() {
        if (level().isClientSide && level().getBlockEntity(controllerPos) instanceof LinearActuatorBlockEntity controller
                && controller.movedContraption != null) {
            setOldPosAndRot();
            setPos(controller.movedContraption.position());
        }
        super.tick();
    }

    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(controllerPos);
        super.writeSpawnData(buffer);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buffer) {
        controllerPos = buffer.readBlockPos();
        super.readSpawnData(buffer);
    }

    public static ControlledContraptionEntity create(Level level, BlockPos controllerPos, Contraption contraption) {
        ControlledContraptionEntity entity = new ControlledContraptionEntity(level);
        entity.controllerPos = controllerPos;
        entity.contraption = contraption;
        contraption.entity = entity;
        return entity;
    }
}

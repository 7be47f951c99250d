// Stand-in for Create's ControlledContraptionEntity: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ControlledContraptionEntity extends AbstractContraptionEntity {
    private BlockPos controllerPos;

    public ControlledContraptionEntity(Level level) {
        super(level);
    }

    public static ControlledContraptionEntity create(Level level, BlockPos controllerPos, Contraption contraption) {
        ControlledContraptionEntity entity = new ControlledContraptionEntity(level);
        entity.controllerPos = controllerPos;
        entity.contraption = contraption;
        contraption.entity = entity;
        return entity;
    }
}

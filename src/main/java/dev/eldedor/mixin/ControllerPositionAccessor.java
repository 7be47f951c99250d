/*
 * Gives read access to the controllerPos field of a controlled contraption entity; Mixin generates
 * the getter, so callers cast the entity to this interface.
 */
package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the controller position of a {@link ControlledContraptionEntity}.
 */
@Mixin(ControlledContraptionEntity.class)
public interface ControllerPositionAccessor {
    @Accessor("controllerPos")
    BlockPos eldedor$controllerPos();
}

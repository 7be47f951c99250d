/*
 * Lets client code go from a block entity being drawn to the modular piston contraption that owns
 * it. A render level that implements this interface is bound to a contraption. The static helpers
 * then go from the block entity's level to that contraption, its entity, the sub-level that holds
 * the block's original position, and an interpolated world position.
 */
package dev.eldedor.client;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.eldedor.ModularPistonContraption;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** A render level that can be bound to a modular piston contraption. */
public interface PistonRenderSpace {
    /**
     * Attaches this render level to the given contraption, so later calls to
     * eldedor$contraption() return it.
     */
    void eldedor$bind(ModularPistonContraption contraption);

    ModularPistonContraption eldedor$contraption();

    /**
     * Returns null when the block entity's level does not implement this interface.
     */
    static ModularPistonContraption contraption(BlockEntity payload) {
        return payload.getLevel() instanceof PistonRenderSpace space ? space.eldedor$contraption() : null;
    }

    static AbstractContraptionEntity owner(BlockEntity payload) {
        ModularPistonContraption contraption = contraption(payload);
        return contraption == null ? null : contraption.entity;
    }

    /**
     * The owner's contraption must be a ModularPistonContraption or the cast fails. The lookup
     * uses the block's original position, not its moved one.
     */
    static SubLevel parent(BlockEntity payload, AbstractContraptionEntity owner) {
        ModularPistonContraption contraption = (ModularPistonContraption) owner.getContraption();
        return Sable.HELPER.getContaining(owner.level(), contraption.originalPosition(payload.getBlockPos()));
    }

    /**
     * Interpolates between the last tick and the current tick. Example: xOld 10, getX 11 and
     * partialTick 0.25 give x 10.25 plus local.x.
     */
    static Vec3 plotPosition(AbstractContraptionEntity owner, Vec3 local, float partialTick) {
        return local.add(
                Mth.lerp(partialTick, owner.xOld, owner.getX()),
                Mth.lerp(partialTick, owner.yOld, owner.getY()),
                Mth.lerp(partialTick, owner.zOld, owner.getZ()));
    }
}

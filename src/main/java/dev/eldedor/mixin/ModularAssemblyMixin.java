/*
 * Replaces the PistonContraption constructed in MechanicalPistonBlockEntity.assemble with a
 * ModularPistonContraption whenever the block entity is modular. The instanceof checks in the
 * other mixins depend on this substitution.
 */
package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlockEntity;
import com.simibubi.create.content.contraptions.piston.PistonContraption;

import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;

import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** A modular piston assembles a {@link ModularPistonContraption} instead of Create's own. */
@Mixin(MechanicalPistonBlockEntity.class)
public abstract class ModularAssemblyMixin {
    @Redirect(method = "assemble",
            at = @At(value = "NEW", target = "com/simibubi/create/content/contraptions/piston/PistonContraption"))
    private PistonContraption modularContraption(final Direction direction, final boolean retract) {
        return (Object) this instanceof ModularPistonBlockEntity
                ? new ModularPistonContraption(direction, retract) : new PistonContraption(direction, retract);
    }
}

/*
 * Intercepts every Level.getBlockState call inside Create's PistonContraption.collectExtensions.
 * Modular contraptions answer with housingAsPole, while all other piston contraptions still get
 * the plain level lookup.
 */
package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.piston.PistonContraption;

import dev.eldedor.ModularPistonContraption;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the block lookups of a modular piston's pole collection through
 * {@link ModularPistonContraption#housingAsPole}, so rod housings behind it count as poles.
 */
@Mixin(PistonContraption.class)
public abstract class HousingPoleMixin {
    @Redirect(method = "collectExtensions",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState housingAsPole(final Level level, final BlockPos pos) {
        // The cast to Object is needed because the mixin class has no type relation to
        // ModularPistonContraption at compile time. At runtime, this is the PistonContraption
        // being assembled.
        return (Object) this instanceof ModularPistonContraption piston
                ? piston.housingAsPole(level, pos) : level.getBlockState(pos);
    }
}

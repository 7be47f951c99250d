package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import dev.eldedor.ModularHeadBlock;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularRodBlock;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Create's piston checks recognize the modular blocks:
 * - a {@link ModularPistonBlock} counts as a (sticky) piston;
 * - a {@link ModularRodBlock} counts as an extension pole;
 * - a {@link ModularHeadBlock} counts as a piston head.
 */
@Mixin(MechanicalPistonBlock.class)
public abstract class PistonRecognitionMixin {

    /**
     * One handler serves both isPiston and isStickyPiston, so a modular controller always counts
     * as sticky. Other blocks fall through to Create's own check.
     */
    @Inject(method = {"isPiston", "isStickyPiston"}, at = @At("HEAD"), cancellable = true)
    private static void recognizeController(final BlockState state, final CallbackInfoReturnable<Boolean> ci) {
        if (state.getBlock() instanceof ModularPistonBlock) ci.setReturnValue(true);
    }

    /**
     * Rod blocks pass every extension-pole test, including the one HousingCollisionMixin uses to
     * let rods through housings.
     */
    @Inject(method = "isExtensionPole", at = @At("HEAD"), cancellable = true)
    private static void recognizeCaptiveRod(final BlockState state, final CallbackInfoReturnable<Boolean> ci) {
        if (state.getBlock() instanceof ModularRodBlock) ci.setReturnValue(true);
    }

    /**
     * Other blocks fall through to Create's own head check.
     */
    @Inject(method = "isPistonHead", at = @At("HEAD"), cancellable = true)
    private static void recognizeModularHead(final BlockState state, final CallbackInfoReturnable<Boolean> ci) {
        if (state.getBlock() instanceof ModularHeadBlock) ci.setReturnValue(true);
    }
}

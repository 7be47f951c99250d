/*
 * Hooks the return of the leg's save and load so the geometry data travels in the same tag. Save
 * writes into the tag it is about to return, and load reads from the tag it was given.
 */
package dev.eldedor.mixin;

import dev.letitwalk.walker.BuiltLeg;
import dev.eldedor.WalkerGeometry;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Saves and loads the {@link WalkerGeometry} data alongside a built leg.
 */
@Mixin(BuiltLeg.class)
public abstract class LegPersistenceMixin {

    @Inject(method = "save", at = @At("RETURN"))
    private void saveRestGeometry(CallbackInfoReturnable<CompoundTag> ci) {
        WalkerGeometry.save((BuiltLeg) (Object) this, ci.getReturnValue());
    }

    @Inject(method = "load",
            at = @At("RETURN"))
    private static void loadRestGeometry(CompoundTag tag, CallbackInfoReturnable<BuiltLeg> ci) {
        // Geometry is applied only when load actually produced a leg.
        if (ci.getReturnValue() != null) WalkerGeometry.load(ci.getReturnValue(), tag);
    }
}

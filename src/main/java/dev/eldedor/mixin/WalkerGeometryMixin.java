/*
 * Hooks the walker core's server tick on its sub-level twice. Leg geometry is updated before the
 * tick body runs, and the leg pistons are planned later in the same tick, so planning works on
 * that tick's geometry.
 */
package dev.eldedor.mixin;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.eldedor.DynamicLegPistons;
import dev.eldedor.WalkerGeometry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WalkerCoreBlockEntity.class)
public abstract class WalkerGeometryMixin {
    @Inject(method = "tickOnSubLevel", at = @At("HEAD"))
    private void updateTelescopingLegs(final ServerSubLevel body, final CallbackInfo ci) {
        // Update the leg geometry before the walker's own tick runs.
        WalkerGeometry.update((WalkerCoreBlockEntity) (Object) this);
    }

    /**
     * With shift AFTER, the planner runs once the withIgnored call has returned, and only in ticks
     * that reach that call.
     */
    @Inject(method = "tickOnSubLevel",
            at = @At(value = "INVOKE",
                    shift = At.Shift.AFTER,
                    target = "Ldev/letitwalk/walker/TerrainProbe;withIgnored(Ljava/util/function/Predicate;Ljava/lang/Runnable;)V"))
    private void planDynamicPistons(final ServerSubLevel body, final CallbackInfo ci) {
        // Plan the leg pistons right after the walker's TerrainProbe.withIgnored call.
        DynamicLegPistons.update((WalkerCoreBlockEntity) (Object) this);
    }
}

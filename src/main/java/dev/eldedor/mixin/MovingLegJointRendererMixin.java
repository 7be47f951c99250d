/*
 * Wraps two lookups in the joint renderer's bend so that a joint carried by a piston contraption
 * resolves against its owner. Both wrappers ask PistonRenderSpace for the owner on every call, and
 * a null owner leaves the original behaviour intact.
 */
package dev.eldedor.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.letitwalk.client.LegJointRenderer;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.ryanhcode.sable.ActiveSableCompanion;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.eldedor.client.PistonRenderSpace;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * {@link LegJointRenderer#bend} looks up the containing sub-level and the
 * sub-level container. For joints owned by a piston contraption both lookups
 * are routed through the moving structure; without an owner the original
 * lookups run unchanged.
 */
@Mixin(LegJointRenderer.class)
public abstract class MovingLegJointRendererMixin {

    @WrapOperation(method = "bend",
            at = @At(value = "INVOKE",
                    target = "Ldev/ryanhcode/sable/ActiveSableCompanion;getContaining(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/Vec3i;)Ldev/ryanhcode/sable/sublevel/SubLevel;"))
    private static SubLevel eldedor$parent(final ActiveSableCompanion sable, final Level level, final Vec3i pos,
                                                 final Operation<SubLevel> original,
                                                 @Local(argsOnly = true) final LegJointBlockEntity joint) {
        final AbstractContraptionEntity owner = PistonRenderSpace.owner(joint);
        // When there is an owner, the original getContaining call is skipped entirely and the
        // parent comes from PistonRenderSpace.parent for that owner.
        return owner == null ? original.call(sable, level, pos) : PistonRenderSpace.parent(joint, owner);
    }

    @WrapOperation(method = "bend",
            at = @At(value = "INVOKE",
                    target = "Ldev/ryanhcode/sable/api/sublevel/SubLevelContainer;getContainer(Lnet/minecraft/world/level/Level;)Ldev/ryanhcode/sable/api/sublevel/SubLevelContainer;"))
    private static SubLevelContainer eldedor$liveContainer(final Level level,
                                                                 final Operation<SubLevelContainer> original,
                                                                 @Local(argsOnly = true) final LegJointBlockEntity joint) {
        final AbstractContraptionEntity owner = PistonRenderSpace.owner(joint);
        // Unlike the parent lookup, the original container call always runs. Only its level
        // argument changes, to the owning entity's level, so the container is taken from the level
        // that entity is in.
        return original.call(owner == null ? level : owner.level());
    }
}

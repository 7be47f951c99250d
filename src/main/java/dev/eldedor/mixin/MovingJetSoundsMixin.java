package dev.eldedor.mixin;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.letitwalk.client.JetSounds;
import dev.letitwalk.content.JetSource;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.eldedor.client.PistonRenderSpace;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Places the nozzle of a jet carried by a piston contraption through the
 * contraption's live transform and, if present, its parent sub-level. Returns
 * null when the foot is no longer part of a live contraption.
 */
@Mixin(JetSounds.class)
public abstract class MovingJetSoundsMixin {

    @Inject(method = "nozzle", at = @At("HEAD"), cancellable = true)
    private static void eldedor$movingNozzle(final BlockEntity foot,
                                                   final CallbackInfoReturnable<Vec3> cir) {
        final AbstractContraptionEntity owner = PistonRenderSpace.owner(foot);
        // Feet without a piston owner, or that are not jets, fall through to the original nozzle
        // lookup.
        if (owner == null || !(foot instanceof JetSource jet)) return;
        // A dead owner, a removed entity, or a contraption now holding another block entity at
        // that position all mean the foot is stale. Null reports that no nozzle exists.
        if (!owner.isAlive() || foot.isRemoved()
                || owner.getContraption().getBlockEntityClientSide(foot.getBlockPos()) != foot) {
            cir.setReturnValue(null);
            return;
        }
        final Vec3 plot = PistonRenderSpace.plotPosition(owner, jet.nozzlePlot(), 1f);
        final SubLevel parent = PistonRenderSpace.parent(foot, owner);
        // Without a parent sub-level the plotted position is used as is. Otherwise it is mapped
        // through the parent's logical pose.
        cir.setReturnValue(parent == null ? plot : parent.logicalPose().transformPosition(plot));
    }
}

/*
 * Each tick, adjusts dynamic-mode pistons that carry a swinging leg's foot, so the leg lengthens
 * or shortens toward that leg's next footfall. It first checks that the walker is powered,
 * upright, steady and on the ground. It then averages the anchor heights of the planted stance
 * legs into a ground level. For each swinging leg it finds a matching piston beside the foot and
 * asks it to plan a step from the height gap and the piston's world tilt.
 */
package dev.eldedor;

import dev.letitwalk.content.LegFootBlock;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.walker.LegRuntime;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3d;

/** Extends and retracts controlled legs according to each foot's desired swing arc. */
public final class DynamicLegPistons {
    private DynamicLegPistons() {}

    public static void update(WalkerCoreBlockEntity core) {
        if (!(core.getLevel() instanceof ServerLevel level)) return;
        // Parked, flying, tipping, jump-charging or airborne walkers, or bodies tilted until the
        // up vector's y falls below 0.95, are skipped, so pistons hold still during those motions.
        if (!core.isPowered() || core.parked || core.flying
                || !core.upright() || core.tippingOver || core.jumpCharging
                || core.airTicks > 0 || (core.targetUp != null && core.targetUp.y < 0.95)) return;
        var container = SubLevelContainer.getContainer(level);
        if (container == null) return;
        double averageGround = 0.0;
        int grounded = 0;
        // Only non-arm legs that are planted in stance, not held by something else, and have a
        // finite anchor height count toward the ground average.
        for (LegRuntime leg : core.legs) {
            if (!leg.arm && !leg.heldElsewhere() && leg.state == LegRuntime.State.STANCE
                    && leg.grounded && leg.anchor != null && Double.isFinite(leg.anchor.y)) {
                averageGround += leg.anchor.y;
                grounded++;
            }
        }
        // With no planted leg there is no ground reference, and dividing by zero would give NaN.
        if (grounded == 0) return;
        averageGround /= grounded;
        long now = level.getGameTime();
        for (LegRuntime leg : core.legs) {
            if (leg.arm || leg.state != LegRuntime.State.SWING || leg.swingTo == null
                    || leg.heldElsewhere() || leg.built.segments.isEmpty()) continue;
            // The foot rides in the sub-level that holds the leg's last segment, and a matching
            // piston must share that sub-level.
            var sub = container.getSubLevel(leg.built.segments.getLast());
            if (sub == null || sub.isRemoved()) continue;
            BlockPos foot = WalkerGeometry.restFootBlock(leg.built);
            // Each of the six sides is tried. A piston counts when it sits one block from the rest
            // foot position and faces toward it.
            for (Direction toBody : Direction.values()) {
                BlockPos pos = foot.relative(toBody.getOpposite());
                if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof ModularPistonBlockEntity piston)) continue;
                // A piston that is not running needs a LegFootBlock at the foot position before it
                // may start. A running one is checked on its payload just below.
                if (!piston.dynamicMode()
                        || piston.getBlockState().getValue(ModularPistonBlock.FACING) != toBody
                        || Sable.HELPER.getContaining(level, pos) != sub
                        || (!piston.running
                        && !(level.getBlockState(foot).getBlock() instanceof LegFootBlock))) continue;
                // A running piston must still carry this foot as its payload.
                if (piston.running && (piston.movedContraption == null
                        || !(piston.movedContraption.getContraption() instanceof ModularPistonContraption moving)
                        || !moving.containsPayload(foot))) continue;
                Vector3d worldFacing = new Vector3d(toBody.getStepX(), toBody.getStepY(), toBody.getStepZ());
                // The piston's facing is rotated from sub-level space into world space. Its
                // negated y is then how much the piston points downward: straight down gives 1,
                // horizontal gives 0.
                sub.logicalPose().orientation().transform(worldFacing);
                // Positive when the target lies below the averaged ground. For example, ground at
                // 64.0 and a target at 63.0 give a drop of 1.0, which asks the piston for more
                // extension.
                double drop = averageGround - leg.swingTo.y;
                piston.planDynamicStep(leg, now, drop, -worldFacing.y);
                // Only the first matching piston around a foot is planned each tick.
                break;
            }
        }
    }
}

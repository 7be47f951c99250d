package dev.eldedor;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.core.JointChain;
import dev.letitwalk.walker.BuiltLeg;
import dev.letitwalk.walker.LegRuntime;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.eldedor.mixin.LegGeometryAccessor;
import dev.eldedor.mixin.LegRuntimeAccessor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps a walker leg's rest geometry in step with the modular pistons that carry parts of it.
 *
 * <p>The unmoved rest model is kept as Let It Walk saved it; only the piston displacements are added by this layer.
 * Applying is skipped when the displacements are the same as the ones applied last time.
 */
public final class WalkerGeometry {

    /** The key under which this layer stores the leg's unmoved rest model. */
    private static final String SAVE_KEY = "EldeDorRestModel";

    /**
     * Weak keys: a leg's entry goes away once nothing else holds that leg, so legs replaced by a
     * rescan need no explicit removal.
     */
    private static final Map<BuiltLeg, Rest> REST = new WeakHashMap<>();

    /**
     * The model is only read, never changed here, so it stays the unmoved geometry. The leg and
     * its model must have the same pivot count, because apply indexes both with the leg's length.
     */
    private static final class Rest {
        final CompoundTag saved;
        final BuiltLeg model;

        /** What was applied to the geometry last time, per pivot. */
        Vec3[] applied;

        /**
         * Starts at zero like applied, so a fresh entry assumes the leg currently equals its
         * model.
         */
        Vec3 footApplied = Vec3.ZERO;

        Rest(CompoundTag saved) {
            this.saved = saved.copy();
            this.model = BuiltLeg.load(saved);
            this.applied = new Vec3[model.restPivots.length];
            Arrays.fill(applied, Vec3.ZERO);
        }
    }

    private WalkerGeometry() {
    }

    /**
     * The foot block of the leg's unmoved rest model, or the leg's current foot block if no rest model is kept.
     */
    static BlockPos restFootBlock(BuiltLeg leg) {
        Rest rest = REST.get(leg);
        return rest == null ? leg.footBlockPlot() : rest.model.footBlockPlot();
    }

    public static void save(BuiltLeg leg, CompoundTag tag) {
        Rest rest = REST.get(leg);
        if (rest != null) tag.put(SAVE_KEY, rest.saved.copy());
    }

    public static void load(BuiltLeg leg, CompoundTag tag) {
        if (!tag.contains(SAVE_KEY)) return;
        Rest rest = new Rest(tag.getCompound(SAVE_KEY));
        // No real foot delta equals this, so the next apply after a load cannot take the early
        // return.
        rest.footApplied = new Vec3(Double.NaN, 0, 0); // unknown after a load: force a recompute
        REST.put(leg, rest);
    }

    /**
     * Adds the travel of every running piston that carries part of a leg to that leg's rest geometry. The legs are
     * changed in place.
     */
    public static void update(WalkerCoreBlockEntity core) {
        if (!(core.getLevel() instanceof ServerLevel level)) return;
        List<WalkerMovingStructure.Moving> moving = WalkerMovingStructure.active(level);
        for (LegRuntime leg : core.legs) {
            BuiltLeg built = leg.built;
            // With nothing moving and no model kept there is nothing to add or undo.
            if (moving.isEmpty() && !REST.containsKey(built)) continue;
            // The first time a leg is touched, its current geometry becomes the unmoved model, so
            // this must happen before any travel is added to it.
            Rest rest = REST.computeIfAbsent(built, l -> new Rest(l.save()));

            Vec3[] delta = new Vec3[built.restPivots.length];
            Arrays.fill(delta, Vec3.ZERO);
            Vec3 footDelta = Vec3.ZERO;
            for (WalkerMovingStructure.Moving move : moving) {
                SubLevel segment = Sable.HELPER.getContaining(level, move.piston().getBlockPos());
                if (segment == null) continue;
                UUID uuid = segment.getUniqueId();
                if (!built.segments.contains(uuid)) continue; // a moving structure of another walker
                Vec3 travel = null;
                // A joint is carried when the piston's payload holds its parent-side block; every pivot from that
                // joint down the chain moves with it.
                for (int j = 0; j < built.joints.size(); j++) {
                    BuiltLeg.Joint joint = built.joints.get(j);
                    if (uuid.equals(joint.parent) && move.contraption().containsPayload(BlockPos.containing(joint.parentPlot))) {
                        // Travel is computed at most once per piston and shared by the joint and
                        // the foot.
                        if (travel == null) travel = move.contraption().restTravel(move.piston().offset);
                        // Example: three pivots, joint 1 carried by a travel of (0,2,0), gives [0,
                        // (0,2,0), (0,2,0)]. Two pistons on the same pivot add up.
                        for (int k = j; k < delta.length; k++) delta[k] = delta[k].add(travel);
                        // Only the first carried joint counts per piston, since every pivot below
                        // it already moved.
                        break;
                    }
                }
                // The foot is on the last segment and moves when the piston carries its block.
                if (uuid.equals(built.segments.getLast()) && move.contraption().containsPayload(rest.model.footBlockPlot())) {
                    if (travel == null) travel = move.contraption().restTravel(move.piston().offset);
                    footDelta = footDelta.add(travel);
                }
            }
            // Runs even when all deltas are zero, which undoes travel applied on earlier ticks.
            apply(leg, rest, delta, footDelta);
        }
    }

    /**
     * Before this core's legs are replaced: the rest model must be what the blocks actually are, or the next rescan grows
     * another offset on top of what's already applied.
     */
    public static void beforeRescan(WalkerCoreBlockEntity core) {
        for (LegRuntime leg : core.legs) {
            Rest rest = REST.get(leg.built);
            if (rest == null) continue;
            // Applying zero restores the model itself — the same code path, instead of copying the arrays around.
            Vec3[] none = new Vec3[rest.applied.length];
            Arrays.fill(none, Vec3.ZERO);
            apply(leg, rest, none, Vec3.ZERO);
        }
    }

    private static void apply(LegRuntime runtime, Rest rest, Vec3[] delta, Vec3 footDelta) {
        // Same displacements as last time: skip rebuilding the chain and dropping the cached gait.
        if (Arrays.equals(rest.applied, delta) && rest.footApplied.equals(footDelta)) return;
        BuiltLeg leg = runtime.built;
        BuiltLeg model = rest.model;
        for (int i = 0; i < leg.restPivots.length; i++) {
            leg.restPivots[i][0] = model.restPivots[i][0] + delta[i].x;
            leg.restPivots[i][1] = model.restPivots[i][1] + delta[i].y;
            leg.restPivots[i][2] = model.restPivots[i][2] + delta[i].z;
        }
        // Segment offsets follow their pivots; the foot follows the last pivot plus its own travel.
        leg.segmentOffsets = model.segmentOffsets.clone();
        for (int i = 0; i < leg.segmentOffsets.length && i < delta.length; i++) {
            leg.segmentOffsets[i] = leg.segmentOffsets[i].add(delta[i]);
        }
        // Example: last pivot moved (0,2,0) and foot travel (1,0,0) put restFoot at (1,2,0) from
        // the model, while footPlot moves by (1,0,0) only.
        Vec3 upper = delta.length == 0 ? Vec3.ZERO : delta[delta.length - 1];
        Vec3 foot = upper.add(footDelta);
        leg.restFoot[0] = model.restFoot[0] + foot.x;
        leg.restFoot[1] = model.restFoot[1] + foot.y;
        leg.restFoot[2] = model.restFoot[2] + foot.z;
        leg.footPlot = model.footPlot.add(footDelta);

        boolean[] swivel = new boolean[leg.joints.size()];
        for (int i = 0; i < swivel.length; i++) swivel[i] = leg.joints.get(i).swivel;
        // Rebuild the joint chain from the moved rest geometry.
        JointChain chain = JointChain.forLeg(leg.restPivots, leg.restAxes, leg.restFoot, swivel, leg.restOffsets);
        ((LegGeometryAccessor) leg).eldedor$setChain(chain);
        // The standing foot is the end of the chain posed at its rest offsets.
        double[][] pose = chain.forward(leg.restOffsets.clone(), null);
        System.arraycopy(pose[pose.length - 1], 0, leg.standFoot, 0, 3);
        // Cached arm chain and gait belong to the old geometry.
        runtime.armChain = null;
        ((LegRuntimeAccessor) runtime).eldedor$setGait(null);
        // Callers always pass a freshly built array, so keeping it needs no copy.
        rest.applied = delta;
        rest.footApplied = footDelta;
    }
}

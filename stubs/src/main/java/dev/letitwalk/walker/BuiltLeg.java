// Stand-in for Let It Walk's BuiltLeg: only the members the mod calls.
package dev.letitwalk.walker;

import dev.letitwalk.core.JointChain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public class BuiltLeg {
    public final List<UUID> segments = new ArrayList<>();
    public final List<Joint> joints = new ArrayList<>();
    public double[][] restPivots = new double[0][];
    public double[][] restAxes = new double[0][];
    public double[] restOffsets = new double[0];
    public double[] restFoot = new double[3];
    public double[] standFoot = new double[3];
    public double[] angles = new double[0];
    public Vec3[] segmentOffsets = new Vec3[0];
    public Vec3 footPlot = Vec3.ZERO;
    private final JointChain chain;

    public BuiltLeg(JointChain chain) {
        this.chain = chain;
    }

    public BlockPos footBlockPlot() {
        return BlockPos.containing(footPlot);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag ids = new ListTag();
        for (UUID id : segments) ids.add(new StringTag(id.toString()));
        tag.put("Segments", ids);
        ListTag jointTags = new ListTag();
        for (Joint joint : joints) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Parent", joint.parent == null ? "" : joint.parent.toString());
            entry.put("ParentPlot", doubles(vector(joint.parentPlot)));
            entry.putBoolean("Swivel", joint.swivel);
            jointTags.add(entry);
        }
        tag.put("Joints", jointTags);
        tag.put("RestPivots", rows(restPivots));
        tag.put("RestAxes", rows(restAxes));
        tag.put("RestOffsets", doubles(restOffsets));
        tag.put("RestFoot", doubles(restFoot));
        tag.put("StandFoot", doubles(standFoot));
        tag.put("Angles", doubles(angles));
        tag.put("SegmentOffsets", rows(Arrays.stream(segmentOffsets).map(BuiltLeg::vector).toArray(double[][]::new)));
        tag.put("FootPlot", doubles(vector(footPlot)));
        return tag;
    }

    public static BuiltLeg load(CompoundTag tag) {
        if (!tag.contains("FootPlot")) return null;
        double[][] pivots = rows(tag.getList("RestPivots", 9));
        double[][] axes = rows(tag.getList("RestAxes", 9));
        double[] offsets = doubles(tag.getList("RestOffsets", 6));
        double[] foot = doubles(tag.getList("RestFoot", 6));
        ListTag jointTags = tag.getList("Joints", 10);
        boolean[] swivel = new boolean[jointTags.size()];
        for (int i = 0; i < swivel.length; i++) swivel[i] = ((CompoundTag) jointTags.get(i)).getBoolean("Swivel");
        BuiltLeg leg = new BuiltLeg(JointChain.forLeg(pivots, axes, foot, swivel, offsets));
        for (Tag id : tag.getList("Segments", 8)) leg.segments.add(UUID.fromString(((StringTag) id).value()));
        for (Tag entry : jointTags) {
            CompoundTag saved = (CompoundTag) entry;
            Joint joint = new Joint();
            String parent = saved.getString("Parent");
            joint.parent = parent.isEmpty() ? null : UUID.fromString(parent);
            joint.parentPlot = vec(doubles(saved.getList("ParentPlot", 6)));
            joint.swivel = saved.getBoolean("Swivel");
            leg.joints.add(joint);
        }
        leg.restPivots = pivots;
        leg.restAxes = axes;
        leg.restOffsets = offsets;
        leg.restFoot = foot;
        leg.standFoot = doubles(tag.getList("StandFoot", 6));
        leg.angles = doubles(tag.getList("Angles", 6));
        leg.segmentOffsets = Arrays.stream(rows(tag.getList("SegmentOffsets", 9))).map(BuiltLeg::vec).toArray(Vec3[]::new);
        leg.footPlot = vec(doubles(tag.getList("FootPlot", 6)));
        return leg;
    }

    private static double[] vector(Vec3 v) {
        return new double[] { v.x, v.y, v.z };
    }

    private static Vec3 vec(double[] v) {
        return new Vec3(v[0], v[1], v[2]);
    }

    private static ListTag doubles(double[] values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(new DoubleTag(value));
        return list;
    }

    private static double[] doubles(ListTag list) {
        return list.stream().mapToDouble(value -> ((DoubleTag) value).value()).toArray();
    }

    private static ListTag rows(double[][] rows) {
        ListTag list = new ListTag();
        for (double[] row : rows) list.add(doubles(row));
        return list;
    }

    private static double[][] rows(ListTag list) {
        return list.stream().map(row -> doubles((ListTag) row)).toArray(double[][]::new);
    }

    public static class Joint {
        public UUID parent;
        public Vec3 parentPlot;
        public boolean swivel;
    }
}

// Stand-in for Let It Walk's BuiltLeg: only the members the mod calls.
package dev.letitwalk.walker;

import dev.letitwalk.core.JointChain;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
        return new CompoundTag();
    }

    public static BuiltLeg load(CompoundTag tag) {
        return null;
    }

    public static class Joint {
        public UUID parent;
        public Vec3 parentPlot;
        public boolean swivel;
    }
}

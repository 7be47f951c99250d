// Stand-in for Let It Walk's LegRuntime: only the members the mod calls.
package dev.letitwalk.walker;

import dev.letitwalk.core.JointChain;
import dev.letitwalk.core.LegGait;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class LegRuntime {
    public enum State {
        STANCE,
        SWING
    }

    public final BuiltLeg built;
    public final boolean arm;
    public State state = State.STANCE;
    public boolean grounded;
    public Vec3 anchor;
    public Vec3 swingTo;
    public long swingStart;
    public int swingTicks;
    public JointChain armChain;
    private LegGait gait;

    public LegRuntime(BuiltLeg built, double phase, int index, int side, boolean arm) {
        this.built = built;
        this.arm = arm;
    }

    public boolean heldElsewhere() {
        return false;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.put("Built", built.save());
        tag.putBoolean("Arm", arm);
        return tag;
    }

    public static LegRuntime load(CompoundTag tag) {
        return new LegRuntime(BuiltLeg.load(tag.getCompound("Built")), 0.0, 0, 0, tag.getBoolean("Arm"));
    }
}

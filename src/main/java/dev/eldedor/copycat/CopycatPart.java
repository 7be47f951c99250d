/*
 * Names the three material parts of a copycat piston, maps each part to its slot, and encodes
 * parts into tint values. at picks the part from the clicked block and the hit point.
 */
package dev.eldedor.copycat;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;

import dev.eldedor.RodHousingBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public enum CopycatPart {
    CASING,
    SHAFT,
    HEAD;

    public static final int MODEL_TINT_BASE = 1_000_000;

    public CopycatMaterials.Slot slot(CopycatMaterials materials) {
        return switch (this) {
            case CASING -> materials.casing;
            case SHAFT -> materials.shaft;
            case HEAD -> materials.head;
        };
    }

    public int modelTint() {
        // For example, CASING is 1000000, SHAFT is 1000001 and HEAD is 1000002.
        return MODEL_TINT_BASE + ordinal();
    }

    public int materialTint(int source) {
        // The ordinal goes in bits 16 and up, with the low 16 bits of source below it. For
        // example, SHAFT with source 0x23456 gives 0x13456, and a negative source stays -1.
        return source < 0 ? -1 : ordinal() << 16 | source & 0xFFFF;
    }

    public static @Nullable CopycatPart fromModelTint(int tint) {
        int index = tint - MODEL_TINT_BASE;
        // Values outside the three model tints give null, for example 1000003 or 5.
        return index >= 0 && index < values().length ? values()[index] : null;
    }

    public static CopycatPart at(BlockState state, Vec3 hit) {
        if (state.getBlock() instanceof CopycatRodBlock) return SHAFT;
        boolean head = state.getBlock() instanceof CopycatHeadBlock;
        boolean base = state.getBlock() instanceof CopycatPistonBlock
                && state.getValue(MechanicalPistonBlock.STATE) == MechanicalPistonBlock.PistonState.RETRACTED;
        if (!head && !base) return CASING;
        Direction facing = state.getValue(RodHousingBlock.FACING);
        double distance = facing.getAxis().choose(hit.x, hit.y, hit.z);
        // The distance is flipped so it grows toward the facing side. For example, facing DOWN
        // with hit y 0.1 gives 0.9, which counts as HEAD.
        if (facing.getAxisDirection() == Direction.AxisDirection.NEGATIVE) distance = 1 - distance;
        // The last quarter along the facing belongs to the head
        if (distance >= 0.74999) return HEAD;
        // Below that threshold, a head block's rear is its shaft and a retracted piston's rear is
        // its casing.
        return head ? SHAFT : CASING;
    }
}

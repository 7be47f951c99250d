/*
 * Builds a Create link receiver for a piston whose value box has no offset, is never drawn and
 * never takes a hit, so the link can't be picked or edited in the world. Received strengths go to
 * the piston's receiveWirelessStrength. It also maps strengths to a signed direction and back,
 * where direction 1 becomes 15 and reads back as 1, and direction -1 becomes 1 and reads back as
 * -1.
 */
package dev.eldedor.control;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import dev.eldedor.ModularPistonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

/** Hidden Create link receiver for pistons, and conversion between link strength and piston direction. */
public final class PistonRadio {
    private PistonRadio() {}

    public static LinkBehaviour receiver(final ModularPistonBlockEntity piston) {
        final ValueBoxTransform hidden = new ValueBoxTransform() {
            @Override public Vec3 getLocalOffset(final LevelAccessor level, final BlockPos pos,
                                                 final BlockState state) { return Vec3.ZERO; }
            @Override public void rotate(final LevelAccessor level, final BlockPos pos, final BlockState state,
                                         final PoseStack poseStack) {}
            @Override public boolean testHit(final LevelAccessor level, final BlockPos pos, final BlockState state,
                                             final Vec3 localHit) { return false; }
            @Override public boolean shouldRender(final LevelAccessor level, final BlockPos pos,
                                                  final BlockState state) { return false; }
        };
        // The same hidden transform is used for both frequency slots of the link.
        return LinkBehaviour.receiver(piston, Pair.of(hidden, hidden), piston::receiveWirelessStrength);
    }

    public static int direction(final int strength) {
        // 0 means stop, 1 to 7 mean retract and 8 and above mean extend; for example 1 gives -1
        // and 15 gives 1.
        return strength == 0 ? 0 : strength >= 8 ? 1 : -1;
    }

    public static int strength(final int direction) {
        // These are the same strengths ControlExtensionBlockEntity.signal emits for extend and
        // retract.
        return direction > 0 ? 15 : direction < 0 ? 1 : 0;
    }
}

// Stand-in for Let It Walk's BuiltLegAssembler: only the members the mod calls.
package dev.letitwalk.walker;

import dev.letitwalk.content.JointMode;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class BuiltLegAssembler {
    private BuiltLegAssembler() {
    }

    // The mod builds Source and the rest view ($2) by reflection, so keep their names and shapes.
    private record Source(int body, BlockPos plot, BlockState state) {
    }

    private interface JointSettings {
        int offset(BlockPos pos);

        int offset2(BlockPos pos);

        int mode(BlockPos pos);

        JointMode jointMode(BlockPos pos);

        boolean lock(BlockPos pos);
    }

    public static boolean rescan(WalkerCoreBlockEntity core, ServerLevel level, ServerSubLevel hull) {
        return false;
    }

    // The live view is the first anonymous class ($1), the rest view the second ($2). The rest view
    // reads rest before wired, so javac passes (rest, wired, level) to its constructor.
    private static JointSettings live(ServerLevel level) {
        return new JointSettings() {
            @Override
            public int offset(BlockPos pos) {
                return level.getBlockEntity(pos) instanceof LegJointBlockEntity joint ? joint.restOffset() : 0;
            }

            @Override
            public int offset2(BlockPos pos) {
                return level.getBlockEntity(pos) instanceof LegJointBlockEntity joint ? joint.restOffset2() : 0;
            }

            @Override
            public int mode(BlockPos pos) {
                return level.getBlockEntity(pos) instanceof LegJointBlockEntity joint ? joint.mode() : 0;
            }

            @Override
            public JointMode jointMode(BlockPos pos) {
                return level.getBlockEntity(pos) instanceof LegJointBlockEntity joint ? joint.jointMode() : null;
            }

            @Override
            public boolean lock(BlockPos pos) {
                return level.getBlockEntity(pos) instanceof LegJointBlockEntity joint && joint.locked();
            }
        };
    }

    private static JointSettings rest(Map<BlockPos, Source> rest, Set<BlockPos> wired, ServerLevel level) {
        return new JointSettings() {
            private BlockPos plot(BlockPos pos) {
                Source source = rest.get(pos);
                return source == null || !wired.contains(pos) ? pos : source.plot();
            }

            @Override
            public int offset(BlockPos pos) {
                return level.getBlockEntity(plot(pos)) instanceof LegJointBlockEntity joint ? joint.restOffset() : 0;
            }

            @Override
            public int offset2(BlockPos pos) {
                return level.getBlockEntity(plot(pos)) instanceof LegJointBlockEntity joint ? joint.restOffset2() : 0;
            }

            @Override
            public int mode(BlockPos pos) {
                return level.getBlockEntity(plot(pos)) instanceof LegJointBlockEntity joint ? joint.mode() : 0;
            }

            @Override
            public JointMode jointMode(BlockPos pos) {
                return level.getBlockEntity(plot(pos)) instanceof LegJointBlockEntity joint ? joint.jointMode() : null;
            }

            @Override
            public boolean lock(BlockPos pos) {
                return level.getBlockEntity(plot(pos)) instanceof LegJointBlockEntity joint && joint.locked();
            }
        };
    }
}

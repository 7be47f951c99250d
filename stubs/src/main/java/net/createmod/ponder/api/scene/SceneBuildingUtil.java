// Stand-in for Ponder's SceneBuildingUtil: only the members the mod calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    public SelectionUtil select() {
        return new SelectionUtil();
    }

    public VectorUtil vector() {
        return new VectorUtil();
    }

    public static class SelectionUtil {
        public Selection position(BlockPos pos) {
            return fromTo(pos, pos);
        }

        public Selection position(int x, int y, int z) {
            return fromTo(x, y, z, x, y, z);
        }

        public Selection fromTo(BlockPos from, BlockPos to) {
            return fromTo(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return new Selection(BlockPos.betweenClosed(x1, y1, z1, x2, y2, z2));
        }
    }

    public static class VectorUtil {
        public Vec3 centerOf(int x, int y, int z) {
            return new Vec3(x + .5, y + .5, z + .5);
        }

        public Vec3 topOf(int x, int y, int z) {
            return new Vec3(x + .5, y + 1, z + .5);
        }

        public Vec3 topOf(BlockPos pos) {
            return topOf(pos.getX(), pos.getY(), pos.getZ());
        }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return new Vec3(pos.getX() + .5 + face.getStepX() * .5, pos.getY() + .5 + face.getStepY() * .5,
                    pos.getZ() + .5 + face.getStepZ() * .5);
        }
    }
}

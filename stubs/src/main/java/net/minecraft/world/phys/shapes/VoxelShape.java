// Stand-in for Minecraft's VoxelShape: only the members the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public List<AABB> toAabbs() { return boxes; }

    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 d = to.subtract(from);
        double best = Double.POSITIVE_INFINITY;
        Direction face = null;
        for (AABB b : boxes) {
            double[] lo = {b.minX + pos.getX(), b.minY + pos.getY(), b.minZ + pos.getZ()};
            double[] hi = {b.maxX + pos.getX(), b.maxY + pos.getY(), b.maxZ + pos.getZ()};
            double[] o = {from.x, from.y, from.z};
            double[] v = {d.x, d.y, d.z};
            double enter = 0, exit = 1;
            int axis = -1;
            for (int i = 0; i < 3 && enter <= exit; i++) {
                if (v[i] == 0) {
                    if (o[i] < lo[i] || o[i] > hi[i]) enter = 2;
                    continue;
                }
                double t1 = (lo[i] - o[i]) / v[i], t2 = (hi[i] - o[i]) / v[i];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    axis = i;
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            // A ray that starts inside a box never sets an axis, so it gives no hit here, while
            // Minecraft's clip returns an inside hit.
            if (enter <= exit && axis >= 0 && enter < best) {
                best = enter;
                face = switch (axis) {
                    case 0 -> v[0] > 0 ? Direction.WEST : Direction.EAST;
                    case 1 -> v[1] > 0 ? Direction.DOWN : Direction.UP;
                    default -> v[2] > 0 ? Direction.NORTH : Direction.SOUTH;
                };
            }
        }
        return face == null ? null : new BlockHitResult(from.add(d.scale(best)), face, pos, false);
    }
}

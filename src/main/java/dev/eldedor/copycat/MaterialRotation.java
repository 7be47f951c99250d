/*
 * Maps points and faces from a rotated copycat material back into its unrotated frame, for 24
 * numbered orientations. A table of orthogonal frames is built once, and both inverse methods wrap
 * the rotation index into 0..23 before projecting onto that frame's axes.
 */
package dev.eldedor.copycat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The 24 axis-aligned orientations of a cube. */
public final class MaterialRotation {
    private record Frame(Vec3 right, Vec3 up, Vec3 forward) {}

    private static final List<Frame> FRAMES = frames();
    public static final int COUNT = 24;

    private MaterialRotation() {}

    /**
     * Frame index is turn * 6 plus the position of up in ups; the four fronts perpendicular to up
     * keep their fronts order, and turn picks one of them.
     */
    private static List<Frame> frames() {
        var result = new ArrayList<Frame>();
        var ups = new Direction[] {Direction.UP, Direction.NORTH, Direction.EAST, Direction.DOWN, Direction.SOUTH, Direction.WEST};
        var fronts = new Direction[] {Direction.SOUTH, Direction.EAST, Direction.NORTH, Direction.WEST, Direction.UP, Direction.DOWN};
        for (int turn = 0; turn < 4; turn++)
            for (var up : ups) {
                var u = vector(up);
                var candidates = new ArrayList<Vec3>();
                for (var front : fronts) if (u.dot(vector(front)) == 0) candidates.add(vector(front));
                // Rotation 0 gives up UP and front SOUTH, so right is UP × SOUTH = EAST and the
                // frame is the identity.
                var f = candidates.get(turn);
                result.add(new Frame(u.cross(f), u, f));
            }
        return List.copyOf(result);
    }

    private static Vec3 vector(Direction direction) {
        return Vec3.atLowerCornerOf(direction.getNormal());
    }

    public static int normalize(int rotation) {
        return Math.floorMod(rotation, COUNT);
    }

    public static Vec3 inversePoint(Vec3 point, int rotation) {
        var f = FRAMES.get(normalize(rotation));
        var p = point.subtract(0.5, 0.5, 0.5);
        // Projecting about the block centre (0.5, 0.5, 0.5) keeps a point of the unit cube inside
        // it.
        return new Vec3(p.dot(f.right) + 0.5, p.dot(f.up) + 0.5, p.dot(f.forward) + 0.5);
    }

    public static Direction inverseFace(Direction face, int rotation) {
        var f = FRAMES.get(normalize(rotation));
        var p = vector(face);
        // Face normals are unit axes, so the projected vector is itself an axis and getNearest
        // returns it exactly.
        return Direction.getNearest((float) p.dot(f.right), (float) p.dot(f.up), (float) p.dot(f.forward));
    }
}

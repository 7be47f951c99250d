// Stand-in for Minecraft's Direction: only the members the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.StringRepresentable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0),
    UP("up", 0, 1, 0),
    NORTH("north", 0, 0, -1),
    SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0),
    EAST("east", 1, 0, 0);

    private final String name;
    private final Vec3i normal;

    Direction(String name, int x, int y, int z) {
        this.name = name;
        this.normal = new Vec3i(x, y, z);
    }

    public static Direction getNearest(float x, float y, float z) {
        Direction best = NORTH;
        float max = Float.MIN_VALUE;
        for (Direction d : values()) {
            float dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction rotate(Matrix4f matrix, Direction d) {
        Vector4f v = matrix.transform(new Vector4f(d.getStepX(), d.getStepY(), d.getStepZ(), 0));
        return getNearest(v.x, v.y, v.z);
    }

    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Vec3i getNormal() { return normal; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Axis getAxis() { return normal.getX() != 0 ? Axis.X : normal.getY() != 0 ? Axis.Y : Axis.Z; }

    public AxisDirection getAxisDirection() {
        return normal.getX() + normal.getY() + normal.getZ() > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /**
     * Each face here is one turn about X or Z that carries UP onto that face; Minecraft builds
     * NORTH, WEST and EAST from composed rotationXYZ turns that point the same way but spin
     * differently about that axis, so geometry turned by these quaternions can come out rolled
     * compared with the game.
     */
    public Quaternionf getRotation() {
        float quarter = (float) (Math.PI / 2);
        return switch (this) {
            case DOWN -> new Quaternionf().rotationX(2 * quarter);
            case UP -> new Quaternionf();
            case NORTH -> new Quaternionf().rotationX(-quarter);
            case SOUTH -> new Quaternionf().rotationX(quarter);
            case WEST -> new Quaternionf().rotationZ(quarter);
            case EAST -> new Quaternionf().rotationZ(-quarter);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public String getName() { return name; }
    @Override public String getSerializedName() { return name; }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public String getSerializedName() { return name().toLowerCase(); }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) { this.step = step; }

        public int getStep() { return step; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}

// Stand-in for Minecraft's Vec3i: only the members the mod calls.
package net.minecraft.core;

public class Vec3i {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public double distSqr(Vec3i other) {
        double dx = getX() - other.getX(), dy = getY() - other.getY(), dz = getZ() - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.getX() == getX() && v.getY() == getY() && v.getZ() == getZ();
    }

    @Override
    public int hashCode() { return (getY() + getZ() * 31) * 31 + getX(); }
}

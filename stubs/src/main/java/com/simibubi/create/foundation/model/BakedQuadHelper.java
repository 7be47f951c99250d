// Stand-in for Create's BakedQuadHelper: only the members the mod calls.
package com.simibubi.create.foundation.model;

import net.minecraft.world.phys.Vec3;

public class BakedQuadHelper {
    private static final int STRIDE = 8;
    private static final int U = 4;
    private static final int V = 5;

    public static Vec3 getXYZ(int[] data, int vertex) {
        int i = vertex * STRIDE;
        return new Vec3(Float.intBitsToFloat(data[i]), Float.intBitsToFloat(data[i + 1]),
            Float.intBitsToFloat(data[i + 2]));
    }

    public static float getU(int[] data, int vertex) {
        return Float.intBitsToFloat(data[vertex * STRIDE + U]);
    }

    public static float getV(int[] data, int vertex) {
        return Float.intBitsToFloat(data[vertex * STRIDE + V]);
    }

    public static void setU(int[] data, int vertex, float u) {
        data[vertex * STRIDE + U] = Float.floatToRawIntBits(u);
    }

    public static void setV(int[] data, int vertex, float v) {
        data[vertex * STRIDE + V] = Float.floatToRawIntBits(v);
    }
}

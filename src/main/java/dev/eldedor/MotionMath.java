/*
 * Constants and pure helpers for piston motion: clamped per-tick velocity, head-travel adjustment
 * and input-lease expiry.
 */
package dev.eldedor;

public final class MotionMath {
    public static final float BLOCKS_PER_TICK = 0.073f;
    public static final int INPUT_LEASE_TICKS = 15;
    static final String HEAD_TRAVEL_TAG = "IncludesHeadTravel";
    private MotionMath() {}
    static int withHeadTravel(int rodTravel) { return rodTravel > 0 ? rodTravel + 1 : 0; }

    public static float velocity(float position, float travel, int direction) {
        if (!Float.isFinite(position) || !Float.isFinite(travel) || travel <= 0f)
            return 0f;
        // E.g. position 4.95, travel 5, direction 1 gives min(0.05, 0.073) = 0.05, stopping
        // exactly at the end.
        return Math.max(-position, Math.min(travel - position, Integer.signum(direction) * BLOCKS_PER_TICK));
    }

    public static boolean expired(long now, long lastInput, int ticks) { return now < lastInput || now - lastInput >= ticks; }
}

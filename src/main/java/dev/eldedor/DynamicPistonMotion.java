package dev.eldedor;

/** Pure tuning for the automatic piston motion supplied by a walker's footfall targets. */
final class DynamicPistonMotion {
    private DynamicPistonMotion() {}

    /**
     * Units per tick. Every planned rate is capped at this value.
     */
    static final float MAX_SPEED = 0.24f;

    /** Neutral extension used while no baseline has been chosen. */
    private static final float DEFAULT_STANCE = 1.25f;

    /** How far a lift retracts below the shorter of stance and landing. */
    private static final float LIFT_STROKE = 1.125f;
    /**
     * Minimum lift extension, so a lift never retracts fully.
     */
    private static final float KEEP_ASSEMBLED = 0.125f;
    /**
     * Below 0.5, a tilt past 60 degrees, the drop is ignored rather than divided and scaled up
     * more than twofold.
     */
    private static final double MIN_DOWN_PROJECTION = 0.5;
    private static final float DEAD_BAND = 1f / 32f;

    record Swing(float lift, float landing) {}

    /**
     * Maps a voxel-space footfall offset to a piston target. A lower footfall extends the piston;
     * a higher one retracts. The drop is divided by the piston's downward projection so a tilted
     * piston covers the same vertical distance. The result stays inside the piston's travel.
     */
    static float landingTarget(float neutralOffset, float maxTravel, double voxelDrop, double downProjection) {
        // A non-positive neutral means no baseline has been chosen.
        float neutral = neutralOffset > 0f ? neutralOffset : DEFAULT_STANCE;
        double correction = Double.isFinite(voxelDrop) && Double.isFinite(downProjection)
                && downProjection >= MIN_DOWN_PROJECTION
                ? voxelDrop / downProjection : 0.0;
        // Example: neutral 1.25, drop 0.5 and projection 0.5 give 1.25 + 1.0 = 2.25, then clamped
        // to maxTravel.
        return (float) Math.clamp(neutral + correction, 0.0, maxTravel);
    }

    static Swing swing(float stanceOffset, float landingOffset, long remainingLift, long remainingDescent) {
        float desired = Math.max(KEEP_ASSEMBLED,
                Math.min(stanceOffset, landingOffset) - LIFT_STROKE);
        // The lift is no deeper than the piston can reach and still return from at MAX_SPEED.
        // Example: stance 2.0, landing 1.5, 3 lift ticks and 5 descent ticks give max(1.28, 0.3) =
        // 1.28. That beats the desired 0.375, so the lift is 1.28.
        float velocityFloor = Math.max(stanceOffset - MAX_SPEED * remainingLift,
                landingOffset - MAX_SPEED * remainingDescent);
        // The lift never exceeds the stance length.
        float lift = Math.min(stanceOffset, Math.max(desired, velocityFloor));
        return new Swing(lift, landingOffset);
    }

    /** Speed for a single target, capped at [MAX_SPEED]. */
    static float rate(float current, float target, long remainingTicks) {
        float distance = Math.abs(target - current);
        if (!Float.isFinite(distance) || remainingTicks <= 0) return 0f;
        // Inside the dead band, motion stops unless the target is 0. In that case the whole
        // remaining distance is returned so the piston reaches full retraction.
        if (distance < DEAD_BAND) return target == 0f ? distance : 0f;
        // Example: 1.0 over 10 ticks gives 0.1 per tick, while 1.0 over 2 ticks is capped at 0.24.
        return Math.min(distance / remainingTicks, MAX_SPEED);
    }

    /** Moves toward the target by at most [rate]. */
    static float step(float current, float target, float rate) {
        // A zero rate means no movement, even when current and target differ.
        return rate == 0f ? 0f : Math.clamp(target - current, -rate, rate);
    }
}

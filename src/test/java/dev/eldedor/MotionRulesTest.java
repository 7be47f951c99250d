/*
 * Checks the pure functions of MotionMath, DynamicPistonMotion and TelescopingMode with fixed
 * numbers and no server, so each assertion is a worked example of one rule.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The pure motion rules behind pilot-driven, dynamic and telescoping pistons. */
class MotionRulesTest {
    /**
     * All float results are compared within this tolerance.
     */
    private static final float E = 1e-6f;

    @Test
    void pilotVelocityStepsAndStopsAtBothEnds() {
        assertEquals(0.073f, MotionMath.velocity(1f, 5f, 7), E);
        // At 4.95 of a travel of 5, the extend step shrinks to the remaining 0.05. At 0.03, a
        // retract moves only -0.03. A NaN offset or a travel of 0 gives no motion.
        assertEquals(0.05f, MotionMath.velocity(4.95f, 5f, 1), E);
        assertEquals(-0.03f, MotionMath.velocity(0.03f, 5f, -1), E);
        assertEquals(0f, MotionMath.velocity(Float.NaN, 5f, 1), E);
        assertEquals(0f, MotionMath.velocity(1f, 0f, 1), E);
    }

    @Test
    void leaseExpiresAfterItsTicksOrWhenTheClockRunsBack() {
        // At 114, 14 ticks after the start at 100, the lease still holds, and at 115 it has
        // expired. A time of 99, before the start, also counts as expired.
        assertFalse(MotionMath.expired(114, 100, MotionMath.INPUT_LEASE_TICKS));
        assertTrue(MotionMath.expired(115, 100, MotionMath.INPUT_LEASE_TICKS));
        assertTrue(MotionMath.expired(99, 100, MotionMath.INPUT_LEASE_TICKS));
    }

    @Test
    void headAddsOneBlockOnlyWhenThereAreRods() {
        assertEquals(4, MotionMath.withHeadTravel(3));
        assertEquals(0, MotionMath.withHeadTravel(0));
    }

    @Test
    void landingTargetScalesTheDropByTheTiltAndStaysInTravel() {
        assertEquals(2.25f, DynamicPistonMotion.landingTarget(0f, 5f, 0.5, 0.5), E);
        // These two cases differ only in the last argument, 0.5 versus 0.4, which lowers the
        // target from 2.25 to 1.25.
        assertEquals(1.25f, DynamicPistonMotion.landingTarget(0f, 5f, 0.5, 0.4), E);
        // Results stay within the travel: a large positive drop with travel 3 gives 3, a negative
        // one gives 0, and NaN keeps the current 1.
        assertEquals(3f, DynamicPistonMotion.landingTarget(2f, 3f, 4.0, 1.0), E);
        assertEquals(0f, DynamicPistonMotion.landingTarget(1f, 3f, -4.0, 1.0), E);
        assertEquals(1f, DynamicPistonMotion.landingTarget(1f, 3f, Double.NaN, 1.0), E);
    }

    @Test
    void swingLiftsNoDeeperThanItCanReturnFromAndKeepsAssembled() {
        assertEquals(1.28f, DynamicPistonMotion.swing(2f, 1.5f, 3, 5).lift(), E);
        assertEquals(0.875f, DynamicPistonMotion.swing(2f, 2f, 100, 100).lift(), E);
        assertEquals(0.125f, DynamicPistonMotion.swing(1f, 1f, 100, 100).lift(), E);
        // With 0 as the third argument, the lift equals the first argument, 0.5.
        assertEquals(0.5f, DynamicPistonMotion.swing(0.5f, 3f, 0, 100).lift(), E);
    }

    @Test
    void rateIsCappedAndDeadBandOnlyFinishesFullRetraction() {
        // Covering 1 block in 10 ticks gives 0.1 per tick. In 2 ticks it would be 0.5, but it is
        // capped at 0.24.
        assertEquals(0.1f, DynamicPistonMotion.rate(0f, 1f, 10), E);
        assertEquals(0.24f, DynamicPistonMotion.rate(0f, 1f, 2), E);
        // A gap of 0.01 short of the target gives rate 0, yet the same 0.01 left toward zero is
        // still covered. Zero ticks give 0.
        assertEquals(0f, DynamicPistonMotion.rate(1f, 1.01f, 5), E);
        assertEquals(0.01f, DynamicPistonMotion.rate(0.01f, 0f, 5), E);
        assertEquals(0f, DynamicPistonMotion.rate(0f, 1f, 0), E);
        // step moves by at most the given rate and no further than the target: -0.2 toward 0, only
        // 0.05 to reach 1, and nothing with rate 0.
        assertEquals(-0.2f, DynamicPistonMotion.step(1f, 0f, 0.2f), E);
        assertEquals(0.05f, DynamicPistonMotion.step(0.95f, 1f, 0.2f), E);
        assertEquals(0f, DynamicPistonMotion.step(0f, 1f, 0f), E);
    }

    @Test
    void telescopingStagesShareOrFillInOrder() {
        var together = TelescopingMode.SIMULTANEOUS.stages(5, 9);
        // SIMULTANEOUS splits an extension of 5 evenly, giving 5/3 to each stage.
        assertEquals(5 / 3.0, together.outer(), 1e-9);
        assertEquals(5 / 3.0, together.inner(), 1e-9);
        // With a travel of 9, LARGEST_FIRST fills the stages in order: 5 becomes (3, 2, 0) and 12
        // is capped at (3, 3, 3). A negative extension gives all zeros.
        assertEquals(new TelescopingMode.Stages(3, 2, 0), TelescopingMode.LARGEST_FIRST.stages(5, 9));
        assertEquals(new TelescopingMode.Stages(3, 3, 3), TelescopingMode.LARGEST_FIRST.stages(12, 9));
        assertEquals(new TelescopingMode.Stages(0, 0, 0), TelescopingMode.SIMULTANEOUS.stages(-1, 9));
    }
}

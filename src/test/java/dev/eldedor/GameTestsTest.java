/*
 * Runs the mod's four game-test classes and turns each result into a JUnit dynamic test named
 * after it. A dynamic test fails with the result's message when its game test did not pass.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eldedor.gametest.CopycatGameTests;
import dev.eldedor.gametest.PistonGameTests;
import dev.eldedor.gametest.WirelessGameTests;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestServer;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** The mod's own game tests, each run on the stand-in game-test server. */
class GameTestsTest {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        // All four classes run in one call, and their results are mapped only after it returns.
        return GameTestServer.run(PistonGameTests.class, DynamicPistonGameTests.class,
                        CopycatGameTests.class, WirelessGameTests.class).stream()
                .map(result -> DynamicTest.dynamicTest(result.name(),
                        () -> assertTrue(result.passed(), result.message())));
    }
}

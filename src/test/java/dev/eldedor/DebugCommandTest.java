/*
 * Exercises the /eldedor command on a started server that is shared by all tests, with a default
 * piston placed once at (0, 64, 0). Command text goes through the server's dispatcher. Results are
 * read from the returned count and from the successes and failures recorded on the source. The
 * cases cover acceptance, a full extend and retract cycle with a housing, argument range checks
 * and the permission level.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /eldedor debug command, registered through the loaded mod and typed into the dispatcher. */
class DebugCommandTest {
    private static final BlockPos PISTON = new BlockPos(0, 64, 0);
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer();
        ModLoader.serverStarting(server);
        // The shared piston keeps its default state and is the target of every command at 0 64 0.
        server.overworld().setBlockAndUpdate(PISTON, EldeDor.PISTON.get().defaultBlockState());
    }

    private static int run(CommandSourceStack source, String line) {
        // Returns the dispatcher's count, which the tests expect to be 1 on success and 0 on any
        // failure or rejection.
        return server.getCommands().performPrefixedCommand(source, line);
    }

    @Test
    void pistonAcceptsTheCommandAndOtherBlocksFailSilently() {
        var source = server.createCommandSourceStack();
        assertEquals(1, run(source, "/eldedor 0 64 0 1 20"));
        // The reported extension is still 0.0 because no tick has run since the command.
        assertEquals("Piston command accepted; current extension: 0.0", source.successes.get(0).getString());
        var piston = (ModularPistonBlockEntity) server.overworld().getBlockEntity(PISTON);
        // The direction argument 1 is read back from the piston as direction 1.
        assertEquals(1, PilotCommands.direction(piston));

        var other = server.createCommandSourceStack();
        // (3, 64, 3) holds no piston, so the command returns 0 and records neither a success nor a
        // failure message.
        assertEquals(0, run(other, "/eldedor 3 64 3 -1 20"));
        assertTrue(other.successes.isEmpty() && other.failures.isEmpty());
    }

    @Test
    void commandExtendsAPistonWithAHousingBehindIt() {
        var level = server.overworld();
        var pos = new BlockPos(8, 64, 0);
        level.setBlockAndUpdate(pos.west(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(pos, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        // The stone in front is moved by the extension and must be back in place after the
        // retraction.
        level.setBlockAndUpdate(pos.east(), Blocks.STONE.defaultBlockState());
        assertEquals(1, run(server.createCommandSourceStack(), "/eldedor 8 64 0 1 20"));
        for (int tick = 0; tick < 5; tick++) server.tickServer();
        var piston = (ModularPistonBlockEntity) level.getBlockEntity(pos);
        assertTrue(piston.offset > 0);
        // Retract held well past the end of travel: the blocks are back a few ticks after zero.
        assertEquals(1, run(server.createCommandSourceStack(), "/eldedor 8 64 0 -1 300"));
        for (int tick = 0; tick < 30; tick++) server.tickServer();
        // The piston must be stopped at zero offset, with the housing behind it and the stone in
        // front restored.
        assertTrue(piston.offset == 0 && !piston.running);
        assertTrue(level.getBlockState(pos.west()).is(EldeDor.HOUSING.get()));
        assertTrue(level.getBlockState(pos.east()).is(Blocks.STONE));
    }

    @Test
    void parserRejectsOutOfRangeArgumentsAndPositionsOutsideTheWorld() {
        // The rejected lines are direction 2 and -2, duration 0 and 1201, y 400, and a line with
        // only four numbers. Each must return 0 with exactly one failure message.
        for (String line : List.of("/eldedor 0 64 0 2 20", "/eldedor 0 64 0 -2 20", "/eldedor 0 64 0 1 0",
                "/eldedor 0 64 0 1 1201", "/eldedor 0 400 0 1 20", "/eldedor 0 64 1 20")) {
            var source = server.createCommandSourceStack();
            assertEquals(0, run(source, line), line);
            assertEquals(1, source.failures.size(), line);
        }
    }

    @Test
    void needsPermissionLevelTwo() {
        // Permission level 1 returns 0 with no success message, while level 2 on the next line
        // succeeds.
        var player = new CommandSourceStack(server.overworld(), 1, null);
        assertEquals(0, run(player, "/eldedor 0 64 0 1 20"));
        assertTrue(player.successes.isEmpty());
        assertEquals(1, run(new CommandSourceStack(server.overworld(), 2, null), "/eldedor 0 64 0 -1 20"));
    }
}

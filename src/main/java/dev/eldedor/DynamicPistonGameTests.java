/*
 * Game tests that place a piston on a bench and drive it with a hand-made leg runtime, checking
 * its extension at fixed ticks. Each test calls the piston's planner on every tick while the leg
 * is in swing. It then flips the leg between swing and stance on a schedule and checks whether the
 * piston extends, retracts or holds. The second test also mixes in a manual command, toggles the
 * mode through the menu, and round-trips the save data.
 */
package dev.eldedor;

import dev.letitwalk.walker.LegRuntime;
import dev.eldedor.control.LinkMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("eldedor")
@PrefixGameTestTemplate(false)
public final class DynamicPistonGameTests {
    @GameTest(template = "empty", timeoutTicks = 65)
    public static void flatFootfallsRetractAndExtendAgain(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ModularPistonBlockEntity piston = bench(helper);
        piston.setDynamicMode(true);
        // This leg is not attached to any walker. Its state and swing timing are set directly by
        // the test.
        LegRuntime step = new LegRuntime(null, 0.0, 0, 0, false);
        // Planning runs only during swing, with a drop of 0 and a downward projection of 1: flat
        // ground under a vertical piston. Between swings the piston gets no new plan.
        helper.onEachTick(() -> {
            if (step.state == LegRuntime.State.SWING)
                piston.planDynamicStep(step, level.getGameTime(), 0.0, 1.0);
        });
        // The swing starts at tick 2 and lasts 20 ticks, so by tick 23 it has ended and the
        // landing extension can be read.
        helper.runAtTickTime(2, () -> swing(step, level.getGameTime(), 20));
        float[] planted = new float[1];
        helper.runAtTickTime(23, () -> {
            planted[0] = piston.offset;
            step.state = LegRuntime.State.STANCE;
            helper.assertTrue(planted[0] > 1.1f,
                    "The first step must establish a visible landing extension on flat ground");
        });
        // Four stance ticks later the offset must equal the value read at tick 23 exactly. The
        // next 20-tick swing then runs from tick 27 to tick 47.
        helper.runAtTickTime(27, () -> {
            helper.assertTrue(piston.offset == planted[0], "The foot must hold its length in stance");
            swing(step, level.getGameTime(), 20);
        });
        // Tick 37 is mid-swing, where the lift phase should have pulled the piston more than 0.85
        // below its landing length. `running` shows it is still moving its payload.
        helper.runAtTickTime(37, () -> helper.assertTrue(
                planted[0] - piston.offset > 0.85f && piston.running,
                "Lift must shorten the piston visibly without detaching its payload"));
        // At tick 48 the second swing has ended, and the length must be back within 0.1 of the
        // first landing.
        helper.runAtTickTime(48, () -> {
            helper.assertTrue(Math.abs(piston.offset - planted[0]) < 0.1f,
                    "Descent must extend back to the landing length");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 55)
    public static void manualOverrideHoldsUntilTheNextDynamicSwing(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos local = new BlockPos(3, 3, 3);
        // This is the same block that the bench method fills with the piston, so the menu and the
        // command both address that piston.
        BlockPos base = helper.absolutePos(local);
        ModularPistonBlockEntity piston = bench(helper);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setPos(Vec3.atCenterOf(base));
        LinkMenu menu = new LinkMenu(1, player.getInventory(), base, false);
        // The mode starts off, and the menu's toggle button must both return true and turn it on.
        helper.assertTrue(!piston.dynamicMode() && menu.clickMenuButton(player, LinkMenu.TOGGLE_DYNAMIC_MODE) && piston.dynamicMode(),
                "Dynamic mode should be opt-in through the piston menu");
        LegRuntime step = new LegRuntime(null, 0.0, 0, 0, false);
        // A drop of 1.5 blocks gives the planner a lower footfall, so the piston extends during
        // the swing from tick 3 to tick 26.
        helper.onEachTick(() -> {
            if (step.state == LegRuntime.State.SWING)
                piston.planDynamicStep(step, level.getGameTime(), 1.5, 1.0);
        });
        helper.runAtTickTime(3, () -> swing(step, level.getGameTime(), 23));
        float[] beforeManual = new float[1];
        float[] held = new float[1];
        helper.runAtTickTime(19, () -> {
            beforeManual[0] = piston.offset;
            helper.assertTrue(beforeManual[0] > 0.25f,
                    "The planned footfall should move the piston by itself");
            // The manual retract is direction -1 for 5 ticks, sent while the automatic plan is
            // still extending.
            PilotCommands.submit(level, base, -1, 5);
        });
        helper.runAtTickTime(25, () -> {
            held[0] = piston.offset;
            helper.assertTrue(held[0] < beforeManual[0], "Manual retract must win over automatic extend");
            // The save is loaded into a new block entity to check that the mode and the
            // DynamicNeutral baseline survive, with the baseline equal to the manually reached
            // offset.
            CompoundTag saved = piston.saveWithoutMetadata(level.registryAccess());
            ModularPistonBlockEntity loaded = new ModularPistonBlockEntity(base, piston.getBlockState());
            loaded.loadWithComponents(saved, level.registryAccess());
            helper.assertTrue(loaded.dynamicMode() && saved.getFloat("DynamicNeutral") == held[0],
                    "Save data must preserve mode and the manually chosen baseline");
        });
        helper.runAtTickTime(26, () -> helper.assertTrue(piston.offset == held[0],
                "Releasing manual input must hold for the rest of this swing"));
        // This second swing lasts 12 ticks, from tick 29 to tick 41. By its end the piston must
        // have risen more than 0.5 above the held length.
        helper.runAtTickTime(29, () -> swing(step, level.getGameTime(), 12));
        helper.runAtTickTime(41, () -> {
            helper.assertTrue(piston.offset - held[0] > 0.5f,
                    "The next, faster swing must resume automatic adjustment above manual speed");
            held[0] = piston.offset;
            // Marking the leg planted stops planning, so the offset read at tick 46 must match
            // exactly.
            step.state = LegRuntime.State.STANCE;
            step.grounded = true;
        });
        helper.runAtTickTime(46, () -> {
            helper.assertTrue(piston.offset == held[0], "A planted foot must hold the piston steady");
            helper.succeed();
        });
    }

    /**
     * Builds the test rig: a piston at local (3,3,3) facing east, a rod housing behind it on the
     * west facing the same way, and stone on the block in front.
     */
    private static ModularPistonBlockEntity bench(GameTestHelper helper) {
        BlockPos local = new BlockPos(3, 3, 3);
        helper.setBlock(local, EldeDor.TELESCOPING_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        helper.setBlock(local.west(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.setBlock(local.east(), Blocks.STONE);
        return (ModularPistonBlockEntity) helper.getBlockEntity(local);
    }

    /**
     * swingStart and swingTicks together give the planner the swing's time window, measured from
     * the current game time.
     */
    private static void swing(LegRuntime step, long time, int duration) {
        step.state = LegRuntime.State.SWING;
        step.grounded = true;
        step.swingStart = time;
        step.swingTicks = duration;
    }
}

/*
 * Game tests that place an east-facing modular piston with rod storage behind it and a stone
 * payload in front, then drive it through PilotCommands.submit. A second argument of 1 extends and
 * -1 retracts. Small fourth arguments such as 7 leave the piston stopped partway, while larger
 * ones such as 40 to 65 reach the travel limit. Each test schedules checks with runAtTickTime and
 * inspects the block entity's offset, running flag and moved contraption. Several tests also save
 * and reload block-entity or contraption NBT and compare the result with the live values. Values
 * read in one scheduled callback are passed to later ones through one-element arrays.
 */
package dev.eldedor.gametest;

import com.simibubi.create.AllBlocks;

import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.PilotCommands;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.TelescopingMode;
import dev.eldedor.TelescopingPistonBlock;
import dev.eldedor.EldeDor;
import dev.eldedor.control.LinkMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing turned off, the template name "empty" is used as written rather than being
 * prefixed with the class name, so all tests run in the same empty structure.
 */
@GameTestHolder("eldedor")
@PrefixGameTestTemplate(false)
public final class PistonGameTests {
    /**
     * Relative to the test structure; absolutePos converts it to world coordinates when
     * PilotCommands or the level need real positions.
     */
    private static final BlockPos BASE = new BlockPos(3, 3, 3);
    /**
     * One block west of the piston, which is behind it because every piston here faces east; rods
     * stored here feed the extension.
     */
    private static final BlockPos STORAGE = BASE.west();

    /**
     * Builds the common layout: a housing (integrated true) or a Create extension pole (integrated
     * false) at STORAGE, the piston at BASE, and stone at BASE.east() as the payload. The storage
     * block and the piston both face east. Returns the piston's block entity, read back after
     * placement.
     */
    private static ModularPistonBlockEntity setup(GameTestHelper helper, boolean integrated) {
        helper.setBlock(STORAGE, integrated
            ? EldeDor.HOUSING.get().defaultBlockState().setValue(RodHousingBlock.FACING, Direction.EAST)
            : AllBlocks.PISTON_EXTENSION_POLE.getDefaultState().setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.setBlock(BASE, EldeDor.PISTON.get().defaultBlockState().setValue(ModularPistonBlock.FACING, Direction.EAST));
        helper.setBlock(BASE.east(), Blocks.STONE);
        return (ModularPistonBlockEntity) helper.getBlockEntity(BASE);
    }

    /**
     * The timeout of 180 ticks leaves room for the last scheduled check at tick 150.
     */
    @GameTest(template = "empty", timeoutTicks = 180)
    public static void telescopingModeSurvivesFractionalHoldAndRetraction(GameTestHelper helper) {
        var level = helper.getLevel();
        var base = helper.absolutePos(BASE);
        var block = EldeDor.TELESCOPING_PISTON.get();
        var modeProperty = TelescopingPistonBlock.EXTENSION_MODE;
        // This test builds its own layout instead of calling setup: a telescoping piston, a
        // housing directly behind it, and a separate extension pole behind the housing.
        helper.setBlock(BASE, block.defaultBlockState().setValue(ModularPistonBlock.FACING, Direction.EAST));
        helper.setBlock(STORAGE, EldeDor.HOUSING.get().defaultBlockState()
            .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.setBlock(STORAGE.west(), EldeDor.EXTENSION_POLE.get().defaultBlockState()
            .setValue(RodHousingBlock.FACING, Direction.EAST));

        var piston = (ModularPistonBlockEntity) helper.getBlockEntity(BASE);
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Offset from the block centre by 2 east, 1 up and 2 south; the same position is set again
        // before each later menu click so every click is made from one fixed spot.
        var playerPosition = Vec3.atCenterOf(base).add(2.0, 1.0, 2.0);
        player.setPos(playerPosition);
        // A hit on the centre of the piston's east face, the face that points at the payload.
        var side = new BlockHitResult(Vec3.atCenterOf(base).add(0.5, 0.0, 0.0), Direction.EAST, base, false);

        helper.assertTrue(piston.getBlockState().getValue(modeProperty) == TelescopingMode.SIMULTANEOUS,
            "A new telescoping piston should extend all stages together");

        // Clicking the piston face while holding stone must return
        // PASS_TO_DEFAULT_BLOCK_INTERACTION from useItemOn, and the empty-hand path must not
        // consume the action, so the click leaves the mode at SIMULTANEOUS.
        var placedBlock = new ItemStack(Blocks.STONE);
        player.setItemInHand(InteractionHand.MAIN_HAND, placedBlock);
        var clickedBlock = level.getBlockState(base);
        helper.assertTrue(clickedBlock.useItemOn(placedBlock, level, player,
            InteractionHand.MAIN_HAND, side) == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
            && !clickedBlock.useWithoutItem(level, player, side).consumesAction(),
            "Ordinary right-click must pass through to the held block's placement handler");
        helper.assertTrue(piston.getBlockState().getValue(modeProperty) == TelescopingMode.SIMULTANEOUS,
            "Placing the payload must not cycle the extension mode");

        // The stone payload is set again in front of the piston before any movement starts.
        helper.setBlock(BASE.east(), Blocks.STONE);
        // A menu bound to the piston's world position; container id 1 is only needed to construct
        // it.
        var menu = new LinkMenu(1, player.getInventory(), base, false);
        // One cycle steps the mode from the SIMULTANEOUS default to LARGEST_FIRST. Later checks
        // expect this mode on the moving contraption and in the block state after retraction.
        helper.assertTrue(menu.canChangeExtensionMode() && menu.clickMenuButton(player, LinkMenu.CYCLE_EXTENSION_MODE)
            && menu.extensionMode() == TelescopingMode.LARGEST_FIRST,
            "The piston menu should cycle the stored mode");

        // A short extend at tick 2 that stops inside the first stage; the tick-26 check requires
        // an offset strictly between 0.1 and 1.0.
        helper.runAtTickTime(2, () -> PilotCommands.submit(level, base, 1, 7));
        // Holds the tick-26 offset so the tick-42 callback can compare it exactly.
        float[] held = new float[1];
        helper.runAtTickTime(26, () -> {
            held[0] = piston.offset;
            helper.assertTrue(piston.offset > 0.1f && piston.offset < 1.0f,
                "Piston must hold partway through the widest stage");
            var moving = (ModularPistonContraption) piston.movedContraption.getContraption();
            // maxTravel of 3 comes from the housing plus the external pole behind it, the same
            // count the tick-95 check expects as an offset.
            helper.assertTrue(moving.telescopingMode() == TelescopingMode.LARGEST_FIRST
                && moving.maxTravel() == 3,
                "Moving piston must carry the selected mode and normal housing-and-pole travel");
            // The block stored at headPosition must itself be a telescoping part; the stream below
            // then requires exactly three such parts in the contraption.
            var head = moving.getBlocks().get(moving.headPosition());
            helper.assertTrue(head != null && moving.isTelescopingPart(head.pos(), head.state()),
                "Only the actuator uses the telescoping head model");
            helper.assertTrue(moving.getBlocks().values().stream()
                    .filter(part -> moving.isTelescopingPart(part.pos(), part.state()))
                    .count() == 3,
                "Both actuator rods and the plate should use the telescoping renderer");
            player.setPos(playerPosition);
            // While the piston is extended, canChangeExtensionMode must be false and a click must
            // fail, so the mode stays LARGEST_FIRST.
            helper.assertTrue(!menu.canChangeExtensionMode() && !menu.clickMenuButton(player, LinkMenu.CYCLE_EXTENSION_MODE)
                    && menu.extensionMode() == TelescopingMode.LARGEST_FIRST,
                "An extended piston must hold its selected stage mode");

            // Runs the NBT round trip twice: once with clientUpdate false for saving to disk and
            // once with true for client spawn data. Both must keep the mode and maxTravel.
            for (var clientUpdate : new boolean[]{false, true}) {
                var restored = new ModularPistonContraption();
                restored.readNBT(level, moving.writeNBT(level.registryAccess(), clientUpdate), clientUpdate);
                helper.assertTrue(restored.telescopingMode() == moving.telescopingMode()
                        && restored.maxTravel() == moving.maxTravel(),
                    "The stage mode and travel must survive disk saves and client spawn data");
            }
        });
        helper.runAtTickTime(42, () -> {
            // Exact float equality is intended; 16 ticks after the tick-26 read, a held piston
            // must report the same offset.
            helper.assertTrue(piston.offset == held[0], "A held telescoping stage must not drift");
            // A larger value at tick 42 drives the piston to its full travel of 3.0 by tick 95.
            PilotCommands.submit(level, base, 1, 50);
        });
        helper.runAtTickTime(95, () -> {
            helper.assertTrue(piston.offset == 3.0f,
                "A housing and an external pole should still give three blocks of travel");
            // Retract with a large value so that by tick 150 the offset is 0 and the piston is no
            // longer running.
            PilotCommands.submit(level, base, -1, 50);
        });
        helper.runAtTickTime(150, () -> {
            helper.assertTrue(!piston.running && piston.offset == 0.0f,
                "The telescoping piston must retract fully");
            helper.assertTrue(helper.getBlockState(BASE.east()).is(Blocks.STONE),
                "The sticky payload must return");
            helper.assertTrue(helper.getBlockState(STORAGE.west()).is(EldeDor.EXTENSION_POLE.get()),
                "The external pole must return");
            // Reads the mode from the level rather than from the block entity, so it checks the
            // block actually in the world after disassembly.
            helper.assertTrue(level.getBlockState(base).getValue(modeProperty) == TelescopingMode.LARGEST_FIRST,
                "Retraction must preserve the selected mode");
            player.setPos(playerPosition);
            // After retraction the menu accepts a click again, and one cycle moves LARGEST_FIRST
            // back to SIMULTANEOUS.
            helper.assertTrue(menu.clickMenuButton(player, LinkMenu.CYCLE_EXTENSION_MODE)
                    && menu.extensionMode() == TelescopingMode.SIMULTANEOUS,
                "The mode can be changed again after retraction");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void stopsAndHoldsBetweenGridPoints(GameTestHelper helper) {
        var piston = setup(helper, true);
        var absolute = helper.absolutePos(BASE);
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), absolute, 1, 7));
        float[] held = new float[1];
        // By tick 27 the short extend from tick 2 has stopped. The piston must still be running
        // with a contraption, which is how a held piston stays assembled.
        helper.runAtTickTime(27, () -> {
            held[0] = piston.offset;
            helper.assertTrue(piston.running && piston.movedContraption != null, "Piston must remain assembled while held");
            helper.assertTrue(held[0] > 0.1f && held[0] < 0.9f, "Piston must stop inside its travel: " + held[0]);
            helper.assertTrue(piston.movedContraption.getContraption().getBlocks().values().stream()
                .anyMatch(info -> info.state().is(EldeDor.PISTON_HEAD.get())), "Moving piston must use the foot-style head");
            // Checks that the offset is not a multiple of 1/16. For example, 0.4 gives 6.4
            // sixteenths, 0.4 away from 6, so the check passes; 0.375 gives exactly 6 and fails.
            helper.assertTrue(Math.abs(held[0] * 16.0f - Math.round(held[0] * 16.0f)) > 0.01f,
                "Must not snap to 1/16-block grid");
            helper.assertTrue(helper.getBlockState(STORAGE).is(EldeDor.HOUSING.get()), "Housing must stay fixed");
        });
        helper.runAtTickTime(60, () -> {
            // Exact comparison over 28 ticks of hold; any change counts as drift.
            helper.assertTrue(piston.offset == held[0], "Held piston drifted");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void singleHousingExposesItsShaftForTwoBlocksOfTravel(GameTestHelper helper) {
        var piston = setup(helper, true);
        var level = helper.getLevel();
        var registries = level.registryAccess();
        var base = helper.absolutePos(BASE);
        // 40 is enough to reach the limit of 2.0 set by one housing plus the head travel, and the
        // check at tick 45 expects exactly that.
        helper.runAtTickTime(2, () -> PilotCommands.submit(level, base, 1, 40));
        helper.runAtTickTime(45, () -> {
            helper.assertTrue(piston.running && piston.offset == 2.0f,
                "One housing and the built-in head must allow two blocks of travel");
            var contraption = piston.movedContraption.getContraption();
            for (var part : contraption.getBlocks().values()) {
                // Converts each part's local centre to world space with partial ticks 1.0. With
                // offset 2, the shaft lands at base+1, the head at base+2 and the stone at base+3.
                var global = BlockPos.containing(piston.movedContraption.toGlobalVector(Vec3.atCenterOf(part.pos()), 1.0f));
                if (part.state().is(EldeDor.INTERNAL_ROD.get())) {
                    helper.assertTrue(global.equals(base.east()),
                        "The captive shaft must be completely outside the controller");
                }
                if (part.state().is(EldeDor.PISTON_HEAD.get())) {
                    helper.assertTrue(global.equals(base.east(2)),
                        "The sticky plate must travel two blocks from its rest position");
                }
                if (part.state().is(Blocks.STONE)) {
                    helper.assertTrue(global.equals(base.east(3)),
                        "The attached block must travel two blocks with the plate");
                }
            }
            // Exactly three parts: one shaft, the head and the stone.
            helper.assertTrue(contraption.getBlocks().size() == 3,
                "Expect a single captive shaft, sticky head and payload");

            // Simulates a controller saved in the old format: the IncludesHeadTravel marker is
            // removed and ExtensionLength is set to 1 with offset 1.0. Loading must keep offset
            // 1.0 and raise the length to 2.
            var legacyData = piston.saveWithoutMetadata(registries);
            legacyData.remove("IncludesHeadTravel");
            legacyData.putInt("ExtensionLength", 1);
            legacyData.putFloat("Offset", 1.0f);
            var restoredPiston = new ModularPistonBlockEntity(base, piston.getBlockState());
            restoredPiston.loadWithComponents(legacyData, registries);
            helper.assertTrue(restoredPiston.offset == 1.0f
                    && restoredPiston.saveWithoutMetadata(registries).getInt("ExtensionLength") == 2,
                "Old controller data must preserve its position and gain the extra travel once");

            // The same old format for the contraption. It is loaded, written, then loaded again.
            // Both writes must give 2, so a value of 3 would mean the extra travel was added
            // twice.
            var legacyContraption = contraption.writeNBT(registries, false);
            legacyContraption.remove("IncludesHeadTravel");
            legacyContraption.putInt("ExtensionLength", 1);
            var restoredContraption = new ModularPistonContraption();
            restoredContraption.readNBT(level, legacyContraption, false);
            var data = restoredContraption.writeNBT(registries, false);
            restoredContraption.readNBT(level, data, false);
            helper.assertTrue(data.getInt("ExtensionLength") == 2
                    && restoredContraption.writeNBT(registries, false).getInt("ExtensionLength") == 2,
                "Loading old and updated contraption data must add the travel exactly once");
            PilotCommands.submit(level, base, -1, 40);
        });
        // The retract submitted at tick 45 must finish by tick 90, returning the stone to
        // BASE.east() and leaving the housing at STORAGE.
        helper.runAtTickTime(90, () -> {
            helper.assertTrue(!piston.running && piston.offset == 0.0f,
                "Piston must retract all the way from the new endpoint");
            helper.assertTrue(helper.getBlockState(BASE.east()).is(Blocks.STONE),
                "Retraction must restore the attached block");
            helper.assertTrue(helper.getBlockState(STORAGE).is(EldeDor.HOUSING.get()),
                "Retraction must retain the original housing");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void acceptsExistingCreatePoles(GameTestHelper helper) {
        // Passing false puts a Create extension pole at STORAGE in place of the housing.
        var piston = setup(helper, false);
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), helper.absolutePos(BASE), 1, 60));
        helper.runAtTickTime(45, () -> {
            helper.assertTrue(piston.offset == 2.0f,
                "One external pole plus the built-in head must provide two blocks of travel");
            helper.assertTrue(piston.running, "Piston must stay assembled at travel limit");
            // While moving, the Create pole must be carried as this mod's exposed rod block rather
            // than as Create's own pole.
            helper.assertTrue(piston.movedContraption.getContraption().getBlocks().values().stream()
                .anyMatch(info -> info.state().is(EldeDor.EXPOSED_ROD.get())), "Create poles must acquire the widened rod model in this piston");
            PilotCommands.submit(helper.getLevel(), helper.absolutePos(BASE), -1, 35);
        });
        helper.runAtTickTime(90, () -> {
            helper.assertTrue(!piston.running && piston.offset == 0.0f, "External rods must fully retract");
            // After retraction the block at STORAGE must again be Create's pole, so the
            // exposed-rod form exists only while the piston is assembled.
            helper.assertTrue(AllBlocks.PISTON_EXTENSION_POLE.has(helper.getBlockState(STORAGE)),
                "Retraction must return the original Create pole, not a hidden render block");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void retractsFromFractionalHold(GameTestHelper helper) {
        var piston = setup(helper, true);
        var absolute = helper.absolutePos(BASE);
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), absolute, 1, 7));
        float[] held = new float[1];
        // Captures the held offset at tick 28 and immediately retracts with a small value so the
        // piston stops again before reaching 0.
        helper.runAtTickTime(28, () -> {
            held[0] = piston.offset;
            PilotCommands.submit(helper.getLevel(), absolute, -1, 4);
        });
        helper.runAtTickTime(55, () -> {
            // The offset must be strictly between 0 and the held value, and the 1/16 check below
            // shows the reverse motion kept the fractional position.
            helper.assertTrue(piston.offset < held[0] && piston.offset > 0.0f,
                "Must retract from held position; before=" + held[0] + ", after=" + piston.offset);
            helper.assertTrue(Math.abs(piston.offset * 16.0f - Math.round(piston.offset * 16.0f)) > 0.01f,
                "Reversal must preserve fractional position");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void stackedHousingsAddTravel(GameTestHelper helper) {
        var piston = setup(helper, true);
        // A second housing behind the first adds one more block of travel, so the expected limit
        // rises from 2 to 3.
        helper.setBlock(STORAGE.west(), EldeDor.HOUSING.get().defaultBlockState()
            .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), helper.absolutePos(BASE), 1, 65));
        helper.runAtTickTime(60, () -> {
            helper.assertTrue(piston.offset == 3.0f,
                "Two housings plus the built-in head must provide three blocks of travel: " + piston.offset);
            helper.assertTrue(helper.getBlockState(STORAGE).is(EldeDor.HOUSING.get())
                && helper.getBlockState(STORAGE.west()).is(EldeDor.HOUSING.get()),
                "Both housings must remain in place");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void saveRetainsFractionalHoldWithoutInput(GameTestHelper helper) {
        var piston = setup(helper, true);
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), helper.absolutePos(BASE), 1, 7));
        helper.runAtTickTime(30, () -> {
            // Round-trips the block entity while it is held mid-travel. Offset must match exactly,
            // and the reloaded entity must report speed 0 so saved input does not restart motion.
            var data = piston.saveWithoutMetadata(helper.getLevel().registryAccess());
            var loaded = new ModularPistonBlockEntity(piston.getBlockPos(), piston.getBlockState());
            loaded.loadWithComponents(data, helper.getLevel().registryAccess());
            helper.assertTrue(loaded.offset == piston.offset, "Serialized offset must retain exact fractional precision");
            helper.assertTrue(loaded.getSpeed() == 0.0f, "Saved input must never restart the motor");
            // Separately round-trips the moving contraption, which must still contain the internal
            // rod block after loading.
            var movedData = piston.movedContraption.getContraption().writeNBT(helper.getLevel().registryAccess(), false);
            var restoredMoved = new ModularPistonContraption();
            restoredMoved.readNBT(helper.getLevel(), movedData, false);
            helper.assertTrue(restoredMoved.getBlocks().values().stream()
                .anyMatch(info -> info.state().is(EldeDor.INTERNAL_ROD.get())),
                "Saved contraption must retain captive-rod ownership");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void breakingExtendedControllerDoesNotDuplicateRods(GameTestHelper helper) {
        setup(helper, true);
        helper.setBlock(STORAGE.west(), EldeDor.HOUSING.get().defaultBlockState()
            .setValue(RodHousingBlock.FACING, Direction.EAST));
        helper.runAtTickTime(2, () -> PilotCommands.submit(helper.getLevel(), helper.absolutePos(BASE), 1, 45));
        // Replaces the controller with air at tick 40, while the piston is still extended.
        helper.runAtTickTime(40, () -> helper.setBlock(BASE, Blocks.AIR));
        helper.runAtTickTime(60, () -> {
            // Scans x 0 to 7 along the piston's row, covering both housings, the controller and
            // the positions in front of it. None may hold a loose rod, pole or head.
            for (int x = 0; x < 8; x++) {
                var state = helper.getBlockState(new BlockPos(x, 3, 3));
                helper.assertTrue(!state.is(EldeDor.INTERNAL_ROD.get())
                    && !state.is(EldeDor.EXPOSED_ROD.get())
                    && !AllBlocks.PISTON_EXTENSION_POLE.has(state),
                    "Captive rods must not become free blocks");
                helper.assertTrue(!AllBlocks.MECHANICAL_PISTON_HEAD.has(state)
                    && !state.is(EldeDor.PISTON_HEAD.get()),
                    "Breaking controller must not leave an orphan head");
            }
            helper.succeed();
        });
    }
}

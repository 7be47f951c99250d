/*
 * A single scheduled game test that builds a demo walker with an added knee piston and a copycat
 * foot piston. It assembles the walker into Sable sub-levels and drives those pistons through
 * pilot commands, a remote held in the off hand, and wireless channels. It also checks the leg IK
 * chains, the copycat materials and reload or rescan behaviour along the way. The callbacks run in
 * tick order (25, 65, 85, 145, 170, 205, 260, with input repeats in between). Each callback relies
 * on block entities and baseline values stored by an earlier one in single-element arrays, so
 * moving or reordering ticks breaks the later checks.
 */
package dev.eldedor.gametest;

import com.mojang.authlib.GameProfile;

import dev.letitwalk.ModContent;
import dev.letitwalk.content.JointMode;
import dev.letitwalk.content.LegJointBlock;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.RemoteControllerItem;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.demo.DemoWalkers;
import dev.letitwalk.walker.BuiltLegAssembler;
import dev.letitwalk.walker.LegRuntime;
import dev.letitwalk.walker.WalkerAssembler;
import dev.letitwalk.walker.WalkerTracker;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.TelescopingMode;
import dev.eldedor.TelescopingPistonBlock;
import dev.eldedor.WalkerGeometry;
import dev.eldedor.WalkerLookup;
import dev.eldedor.EldeDor;
import dev.eldedor.control.ChannelInputPayload;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.RemotePistonBindings;
import dev.eldedor.control.RemotePistonInput;
import dev.eldedor.copycat.MaterialOwner;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Test templates are looked up in the "eldedor" namespace without a class-name prefix, so "empty"
 * names the template directly.
 */
@GameTestHolder("eldedor")
@PrefixGameTestTemplate(false)
public final class WalkerGameTests {
    /**
     * The timeout must stay above the last scheduled check at tick 260, or the test times out
     * before it can succeed.
     */
    @GameTest(template = "empty", batch = "walker_integration", timeoutTicks = 280)
    public static void pilotInputReachesLegAndPreservesHingeChain(GameTestHelper helper) {
        var level = helper.getLevel();
        // Every placement below is an offset from this absolute origin, so the walker, joints and
        // floor keep fixed relative positions.
        var origin = helper.absolutePos(new BlockPos(16, 1, 16));
        // Chunks within 24 blocks of the origin on each axis are forced, so the walker and its
        // sub-level plots stay loaded across the whole test.
        var chunkMin = new ChunkPos(origin.offset(-24, 0, -24));
        var chunkMax = new ChunkPos(origin.offset(24, 0, 24));
        for (var x = chunkMin.x; x <= chunkMax.x; x++) for (var z = chunkMin.z; z <= chunkMax.z; z++) level.setChunkForced(x, z, true);
        // The returned core position is the input to WalkerAssembler.assemble further down.
        var coreAt = DemoWalkers.place(level, origin, Direction.SOUTH, DemoWalkers.Type.BUILT_ATAT, origin.getY());
        // A downward BOTH-mode joint above the added knee piston; the tick-65 check expects this
        // hip to keep three joints in the leg's IK chain.
        level.setBlockAndUpdate(origin.offset(-2, 11, 2), ModContent.LEG_JOINT.get().defaultBlockState().setValue(LegJointBlock.FACING, Direction.DOWN));
        ((LegJointBlockEntity) level.getBlockEntity(origin.offset(-2, 11, 2))).setJointMode(JointMode.BOTH);
        level.setBlockAndUpdate(origin.offset(2, 6, 2), ModContent.LEG_JOINT.get().defaultBlockState().setValue(LegJointBlock.FACING, Direction.DOWN));
        ((LegJointBlockEntity) level.getBlockEntity(origin.offset(2, 6, 2))).setJointMode(JointMode.BOTH);
        // The knee piston sits at y+7 with three downward housings stacked at y+8..10 above it,
        // and uses LARGEST_FIRST so assembly can be checked to keep that mode.
        var controllerAt = origin.offset(-2, 7, 2);
        for (var y = 8; y <= 10; y++) level.setBlockAndUpdate(origin.offset(-2, y, 2), EldeDor.HOUSING.get().defaultBlockState().setValue(RodHousingBlock.FACING, Direction.DOWN));
        level.setBlockAndUpdate(controllerAt, EldeDor.TELESCOPING_PISTON.get().defaultBlockState().setValue(ModularPistonBlock.FACING, Direction.DOWN).setValue(TelescopingPistonBlock.EXTENSION_MODE, TelescopingMode.LARGEST_FIRST));

        // The copycat housing's casing is set explicitly, because the tick-25 check requires a
        // non-null casing on the foot piston.
        var copycatHousingAt = origin.offset(2, 3, 2);
        level.setBlockAndUpdate(copycatHousingAt, EldeDor.COPYCAT_HOUSING.get().defaultBlockState().setValue(RodHousingBlock.FACING, Direction.DOWN));
        ((MaterialOwner) level.getBlockEntity(copycatHousingAt)).materials().casing.set(Blocks.IRON_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        // Solid iron fills y+4..5, between the copycat housing at y+3 and the foot-side joint at
        // y+6.
        for (var y = 4; y <= 5; y++) level.setBlockAndUpdate(origin.offset(2, y, 2), Blocks.IRON_BLOCK.defaultBlockState());
        var copycatAt = origin.offset(2, 2, 2);
        // The copycat piston is left at its default extension mode; the tick-65 check expects its
        // moving contraption to report SIMULTANEOUS.
        level.setBlockAndUpdate(copycatAt, EldeDor.COPYCAT_TELESCOPING_PISTON.get().defaultBlockState().setValue(ModularPistonBlock.FACING, Direction.DOWN));
        var copycat = (ModularPistonBlockEntity) level.getBlockEntity(copycatAt);
        // All three material slots are filled with distinct blocks, so a later head repaint can be
        // told apart from the shaft (copper) and the casing.
        copycat.materials().casing.set(Blocks.IRON_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        copycat.materials().shaft.set(Blocks.COPPER_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        copycat.materials().head.set(Blocks.AMETHYST_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        // A 25x25 stone floor one block below the origin gives the walking legs ground to stand
        // on.
        for (var x = -12; x <= 12; x++) for (var z = -12; z <= 12; z++) level.setBlockAndUpdate(origin.offset(x, -1, z), Blocks.STONE.defaultBlockState());

        // The result message is only used in the tick-25 failure text if four legs are not found.
        var message = WalkerAssembler.assemble(level, coreAt);
        // Lambdas can only capture effectively final locals, so these one-element arrays carry
        // found objects and baselines from one scheduled tick to the next.
        final WalkerCoreBlockEntity[] core = new WalkerCoreBlockEntity[1];
        final ModularPistonBlockEntity[] piston = new ModularPistonBlockEntity[1];
        final UUID[] segment = new UUID[1];
        final double[] knee = new double[1];
        final ModularPistonBlockEntity[] footPiston = new ModularPistonBlockEntity[1];
        final UUID[] footSegment = new UUID[1];
        final double[] footPlotY = new double[1];
        final ControlExtensionBlockEntity[] radioDesk = new ControlExtensionBlockEntity[1];
        final BlockPos[] radioStation = new BlockPos[1];
        final ServerPlayer[] radioPlayer = new ServerPlayer[1];
        final float[] radioHeld = new float[1];

        // By tick 25 assembly has produced sub-levels; this callback finds the core and both
        // pistons, records baselines and tests remote linking.
        helper.runAtTickTime(25, () -> {
            var sables = SubLevelContainer.getContainer(level);
            helper.assertTrue(sables != null, "Sable container missing");
            // The first sub-level whose tracked core resolves to a walker core block entity is
            // taken as the walker.
            for (var hull : sables.getAllSubLevels()) {
                var island = WalkerTracker.coreOf(hull);
                var found = island == null ? null : WalkerCoreBlockEntity.at(level, island);
                if (found != null) { core[0] = found; break; }
            }
            helper.assertTrue(core[0] != null && core[0].legs.size() == 4,
                    "Demo walker did not assemble four legs: " + message.getString());
            // Each segment plot of each leg is scanned block by block for piston block entities.
            for (var leg : core[0].legs) for (var sub : leg.built.segments) {
                var hull = sables.getSubLevel(sub);
                if (hull == null) continue;
                var box = hull.getPlot().getBoundingBox();
                for (var p : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                    var found = level.getBlockEntity(p);
                    if (found instanceof ModularPistonBlockEntity mp) {
                        // A piston in a leg's first segment is the knee piston, and the knee
                        // height restPivots[2][1] is stored as the baseline; a piston in any later
                        // segment is taken as the foot piston, with footPlot.y stored. If several
                        // match, the last one scanned wins.
                        if (leg.built.segments.indexOf(sub) == 0) { piston[0] = mp; segment[0] = sub; knee[0] = leg.built.restPivots[2][1]; }
                        else { footPiston[0] = mp; footSegment[0] = sub; footPlotY[0] = leg.built.footPlot.y; }
                    }
                }
            }
            helper.assertTrue(piston[0] != null, "Piston was not assembled into a leg segment");
            helper.assertTrue(piston[0].getBlockState().getValue(TelescopingPistonBlock.EXTENSION_MODE)
                    == TelescopingMode.LARGEST_FIRST, "Sable assembly must preserve the telescoping mode on the leg");
            helper.assertTrue(footPiston[0] != null, "Foot piston was not assembled into the final leg segment");
            helper.assertTrue(footPiston[0].materials().casing.material() != null
                            && footPiston[0].materials().shaft.material().is(Blocks.COPPER_BLOCK)
                            && footPiston[0].materials().head.material().is(Blocks.AMETHYST_BLOCK),
                    "Sable assembly must preserve all three copycat slots");
            // The piston's containing sub-level is a leg plot, not the core hull, yet the lookup
            // must still return the same core object.
            helper.assertTrue(WalkerLookup.find(level,
                    Sable.HELPER.getContaining(level, piston[0].getBlockPos())) == core[0],
                    "Leg piston must resolve to its owning walker, not just registered hulls");

            var item = (RemoteControllerItem) ModContent.REMOTE_CONTROLLER.get();
            var stack = new ItemStack(item);
            // A server player built directly from a random profile serves as the sender for remote
            // and channel packets; only its held items and position are set.
            radioPlayer[0] = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "PistonTester"),
                    ClientInformation.createDefault());
            radioPlayer[0].setItemInHand(InteractionHand.OFF_HAND, stack);
            // The same input object is applied before and after linking: it must fail while the
            // stack is unlinked and succeed once it is linked to this walker.
            var radioInput = new RemotePistonInput(core[0].walkerId(), 2, 1, false);
            helper.assertTrue(!radioInput.apply(radioPlayer[0]),
                    "An unlinked remote must not move a walker");
            item.link(stack, core[0].walkerId());
            // Compared with radioInput, these inputs differ only in the second argument or in a
            // random walker ID, and both must be refused even with a linked stack.
            helper.assertTrue(!new RemotePistonInput(core[0].walkerId(), 1, 1, false).apply(radioPlayer[0])
                            && !new RemotePistonInput(UUID.randomUUID(), 2, 1, false).apply(radioPlayer[0]),
                    "Remote commands must verify the held hand and walker ID");
            helper.assertTrue(radioInput.apply(radioPlayer[0]),
                    "The linked off-hand remote must broadcast to unlinked pistons");
        });
        // At tick 65 the remote input from tick 25 has had 40 ticks to extend both pistons.
        helper.runAtTickTime(65, () -> {
            helper.assertTrue(piston[0].offset > 0.1f, "Walker-scoped input did not move leg piston");
            helper.assertTrue(core[0].walking().size() == 4,
                    "Moving a knee must not turn a walking leg into an arm");
            var leg = core[0].legs.stream().filter(l -> l.built.segments.contains(segment[0])).findFirst().orElseThrow();
            helper.assertTrue(leg.built.joints.size() == 3,
                    "Both hip axes and the knee must remain in the IK chain while held extended");
            // The knee pivot must equal its baseline minus the current offset. For example, a
            // baseline of 5.0 and an offset of 0.6 must give 4.4 within 1e-5.
            helper.assertTrue(Math.abs(leg.built.restPivots[2][1]
                            - (knee[0] - piston[0].offset)) < 1.0e-5,
                    "IK knee must follow continuous piston travel after a BOTH hip; initial="
                            + knee[0] + ", current=" + leg.built.restPivots[2][1] + ", offset="
                            + piston[0].offset);
            var foot = core[0].legs.stream().filter(l -> l.built.segments.contains(footSegment[0])).findFirst().orElseThrow();
            helper.assertTrue(footPiston[0].offset > 0.1f, "Pilot command must reach pistons on multiple legs");
            // The foot piston's contraption exists only while it is running, so this cast relies
            // on the offset check just above.
            var contraption = (ModularPistonContraption) footPiston[0].movedContraption.getContraption();
            helper.assertTrue(contraption.isCopycat()
                            && contraption.telescopingMode() == TelescopingMode.SIMULTANEOUS,
                    "The moving Copycat piston must use its telescoping stage mode");
            // The copycat head block is located inside the moving contraption. A mock survival
            // player holding gold is aimed at it and interacts, which must repaint only the head
            // slot.
            var head = footPiston[0].movedContraption.getContraption().getBlocks().values().stream()
                    .filter(info -> info.state().is(EldeDor.COPYCAT_HEAD.get())).findFirst().orElseThrow();
            var player = helper.makeMockPlayer(GameType.SURVIVAL);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.GOLD_BLOCK, 2));
            CopycatGameTests.aimAt(player, footPiston[0].movedContraption, head.pos(), new Vec3(0.5, 0.125, 0.5));
            helper.assertTrue(footPiston[0].movedContraption.handlePlayerInteraction(player, head.pos(), Direction.NORTH, InteractionHand.MAIN_HAND),
                    "Head hit must work on a Sable leg plot");
            helper.assertTrue(footPiston[0].materials().head.material().is(Blocks.GOLD_BLOCK)
                            && footPiston[0].materials().shaft.material().is(Blocks.COPPER_BLOCK),
                    "Sable head painting must preserve the shaft material");
            // The foot contact height follows the same rule as the knee: footPlot.y equals its
            // baseline minus the foot piston offset.
            helper.assertTrue(Math.abs(foot.built.footPlot.y - (footPlotY[0] - footPiston[0].offset)) < 1.0e-5,
                    "Foot contact point must follow its piston");
            // The leg is saved, reloaded and swapped into the core's list before the geometry is
            // recomputed. If the stored pivots already included travel, the offset would be
            // subtracted twice and the knee check would fail.
            var restored = LegRuntime.load(leg.save());
            core[0].legs.set(core[0].legs.indexOf(leg), restored);
            WalkerGeometry.update(core[0]);
            helper.assertTrue(Math.abs(restored.built.restPivots[2][1]
                            - (knee[0] - piston[0].offset)) < 1.0e-5,
                    "Reload must not apply travel twice");
            // A rescan of the core hull while both pistons are extended must leave four walking
            // legs and both pistons still running.
            var hull = (ServerSubLevel)
                    Sable.HELPER.getContaining(level, core[0].getBlockPos());
            BuiltLegAssembler.rescan(core[0], level, hull);
            WalkerGeometry.update(core[0]);
            helper.assertTrue(core[0].walking().size() == 4
                            && piston[0].running && footPiston[0].running,
                    "Rescanning an extended walker must preserve its leg chains and moving payloads");
            // This input feeds the tick-85 check that walking while extended keeps all chains and
            // yields only finite joint angles.
            core[0].receiveInput(1, level.getGameTime());
        });
        helper.runAtTickTime(85, () -> {
            helper.assertTrue(core[0].walking().size() == 4,
                    "Walking while extended must preserve all leg chains");
            for (var leg : core[0].legs) for (var angle : leg.built.angles)
                helper.assertTrue(Double.isFinite(angle),
                        "Walking solver produced an invalid joint angle");
            // This pilot command must fully retract both pistons by tick 145.
            dev.eldedor.PilotCommands.submit(level, core[0].getBlockPos(), -1, 35);
        });
        // After full retraction, the offsets are exactly zero, the contraptions are gone, and the
        // original block entity objects remain at their positions.
        helper.runAtTickTime(145, () -> {
            helper.assertTrue(piston[0].offset == 0f,
                    "Retraction must return all the way home");
            helper.assertTrue(!piston[0].running && piston[0].movedContraption == null,
                    "Full retraction must restore real hinge blocks");
            helper.assertTrue(!footPiston[0].running && footPiston[0].offset == 0f,
                    "Full retraction must restore the foot block");
            helper.assertTrue(core[0].walking().size() == 4,
                    "Walker must retain all four walking legs after retraction");
            helper.assertTrue(level.getBlockEntity(piston[0].getBlockPos()) == piston[0]
                            && level.getBlockEntity(footPiston[0].getBlockPos()) == footPiston[0],
                    "Both piston controllers must remain in their original leg plots after retraction");

            // The pilot controls are searched inside the core hull's plot. immutable() is needed
            // because betweenClosed reuses one mutable position while iterating.
            var hull = Sable.HELPER.getContaining(level, core[0].getBlockPos());
            var plot = hull.getPlot().getBoundingBox();
            for (var p : BlockPos.betweenClosed(plot.minX(), plot.minY(), plot.minZ(),
                    plot.maxX(), plot.maxY(), plot.maxZ()))
                if (level.getBlockEntity(p) instanceof PilotControlsBlockEntity) {
                    radioStation[0] = p.immutable(); break;
                }
            helper.assertTrue(radioStation[0] != null,
                    "Demo walker must have native pilot controls");
            // The control extension goes in the first air neighbour in Direction.values() order;
            // the test fails if every side is occupied.
            BlockPos seat = null;
            for (var d : Direction.values())
                if (level.getBlockState(radioStation[0].relative(d)).isAir()) {
                    seat = radioStation[0].relative(d); break;
                }
            helper.assertTrue(seat != null, "Pilot extension needs an adjacent free position");
            level.setBlockAndUpdate(seat, EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
            radioDesk[0] = (ControlExtensionBlockEntity) level.getBlockEntity(seat);
            // Desk slots 0 to 3 get iron, lapis, gold and emerald. The knee piston is tuned to
            // iron and lapis (slots 0 and 1), and the foot piston to gold and emerald (slots 2 and
            // 3), so each leg answers to a separate pair.
            radioDesk[0].frequencies.setItem(0, new ItemStack(Blocks.IRON_BLOCK));
            radioDesk[0].frequencies.setItem(1, new ItemStack(Blocks.LAPIS_BLOCK));
            radioDesk[0].frequencies.setItem(2, new ItemStack(Blocks.GOLD_BLOCK));
            radioDesk[0].frequencies.setItem(3, new ItemStack(Blocks.EMERALD_BLOCK));
            piston[0].setWirelessFrequency(0, new ItemStack(Blocks.IRON_BLOCK));
            piston[0].setWirelessFrequency(1, new ItemStack(Blocks.LAPIS_BLOCK));
            footPiston[0].setWirelessFrequency(0, new ItemStack(Blocks.GOLD_BLOCK));
            footPiston[0].setWirelessFrequency(1, new ItemStack(Blocks.EMERALD_BLOCK));
            // The station centre is projected from plot coordinates into world coordinates, so the
            // player stands where the controls actually are on the moving hull.
            var seated = Sable.HELPER.projectOutOfSubLevel(level, Vec3.atCenterOf(radioStation[0]));
            radioPlayer[0].setPos(seated.x, seated.y, seated.z);
            helper.assertTrue(new ChannelInputPayload(
                            radioStation[0], radioDesk[0].getBlockPos(), 1).apply(radioPlayer[0]),
                    "Validated pilot packet must reach an extension in the moving hull");
            // With the desk attached, the remote bindings must contain exactly one entry, for this
            // desk. Key index 2 must come from the desk's extendKeys[1], and index 4 must be -1.
            var packetBinding = RemotePistonBindings.from(core[0]).bindings();
            helper.assertTrue(packetBinding.size() == 1
                            && packetBinding.getFirst().extension().equals(radioDesk[0].getBlockPos())
                            && packetBinding.getFirst().keys()[2] == radioDesk[0].extendKeys[1]
                            && packetBinding.getFirst().keys()[4] == -1,
                    "Remote must inherit the keys for configured channels from the attached extension");
            // With the player moved 40 blocks away, the three-argument seat packet must be
            // refused. The four-argument packet aimed at a position above the station, not at the
            // desk, must also be refused.
            radioPlayer[0].setPos(seated.x + 40, seated.y, seated.z);
            helper.assertTrue(!new ChannelInputPayload(
                            radioStation[0], radioDesk[0].getBlockPos(), 1).apply(radioPlayer[0])
                            && !new ChannelInputPayload(
                            radioStation[0], radioStation[0].above(4), 1, 2).apply(radioPlayer[0]),
                    "A distant seat packet or remote packet to an unattached extension must be rejected");
            // This pilot command runs alongside the earlier channel input; at tick 170 the knee
            // piston must be past 0.2 while the foot piston stays at 0.
            dev.eldedor.PilotCommands.submit(level, core[0].getBlockPos(), -1, 20);
        });
        helper.runAtTickTime(170, () -> {
            helper.assertTrue(piston[0].offset > 0.2 && footPiston[0].offset == 0f,
                    "Wireless channel must isolate one leg across Sable plots and ignore legacy broadcast controls");
            // The knee offset is stored here so the tick-205 check can prove that driving the foot
            // channel leaves it untouched.
            radioHeld[0] = piston[0].offset;
            // Unlike the three-argument packet, this four-argument form must still be accepted
            // from 40 blocks away.
            helper.assertTrue(new ChannelInputPayload(
                            radioStation[0], radioDesk[0].getBlockPos(), 4, 2).apply(radioPlayer[0]),
                    "The remote must reach the second channel while outside seat range");
        });
        // The same channel packet is resent at ticks 180 and 190, giving three sends in total
        // before tick 205.
        for (var tick : new int[]{180, 190}) helper.runAtTickTime(tick, () ->
                new ChannelInputPayload(radioStation[0], radioDesk[0].getBlockPos(),
                        4, 2).apply(radioPlayer[0]));
        helper.runAtTickTime(205, () -> {
            // By tick 205 the foot piston must sit at exactly 2 blocks with its single housing,
            // while the knee offset must match the stored value exactly.
            helper.assertTrue(piston[0].offset == radioHeld[0]
                            && footPiston[0].offset == 2f,
                    "The isolated foot piston must travel two blocks with one housing");
            var foot = core[0].legs.stream()
                    .filter(l -> l.built.segments.contains(footSegment[0])).findFirst().orElseThrow();
            helper.assertTrue(Math.abs(foot.built.footPlot.y - (footPlotY[0] - 2.0)) < 1.0e-5,
                    "Foot contact point must follow the full stroke");
            // This channel input must retract both pistons; it is resent at ticks 215 and 225 and
            // checked at tick 260.
            new ChannelInputPayload(radioStation[0], radioDesk[0].getBlockPos(),
                    10, 2).apply(radioPlayer[0]);
        });
        for (var tick : new int[]{215, 225}) helper.runAtTickTime(tick, () ->
                new ChannelInputPayload(radioStation[0], radioDesk[0].getBlockPos(),
                        10, 2).apply(radioPlayer[0]));
        helper.runAtTickTime(260, () -> {
            helper.assertTrue(piston[0].offset == 0f && !piston[0].running
                            && footPiston[0].offset == 0f && !footPiston[0].running,
                    "Independent wireless retract channels must restore both leg payloads");
            helper.assertTrue(core[0].walking().size() == 4,
                    "Radio control must preserve the walking chains");
            // With the off hand emptied, the same four-argument packet that worked earlier must
            // now be refused, which ends the test.
            radioPlayer[0].setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            helper.assertTrue(!new ChannelInputPayload(
                            radioStation[0], radioDesk[0].getBlockPos(),
                            1, 2).apply(radioPlayer[0]),
                    "Putting the remote away must prevent further channel inputs");
            helper.succeed();
        });
    }
}

/*
 * Game tests for wireless control of modular pistons, run in the shared "empty" template. The
 * piston and desk helpers build a north-facing piston with its housings and a stone payload, and a
 * pilot console with one extension beside it. The tune helpers give a piston and a desk row the
 * same ordered pair of items, which forms the channel key. Most tests schedule steps with
 * runAtTickTime and check piston offsets at fixed ticks, so the checks depend on how fast pistons
 * move and on how long pilot input and radio signals last. The other test runs its steps in a
 * single tick.
 */
package dev.eldedor.gametest;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import dev.letitwalk.ModContent;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.EldeDor;
import dev.eldedor.control.ControlConfigurationEvents;
import dev.eldedor.control.ControlExtensionBlock;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.LinkMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Without the class-name prefix, template "empty" is looked up directly in the eldedor
 * namespace. Each test's timeout must stay above its last scheduled tick, or the run fails before
 * succeed is reached.
 */
@GameTestHolder("eldedor")
@PrefixGameTestTemplate(false)
public final class WirelessGameTests {
    /**
     * FIRST and SECOND are three blocks apart on x, so each piston's column (housings at z 4 to 6,
     * stone at z 2) never overlaps the other's.
     */
    private static final BlockPos FIRST = new BlockPos(2, 3, 3);
    private static final BlockPos SECOND = new BlockPos(5, 3, 3);
    private static final BlockPos PILOT = new BlockPos(3, 1, 6);
    /**
     * This is the clockwise neighbour of a north-facing pilot, which is where the first test
     * expects an extension to connect on its LEFT side.
     */
    private static final BlockPos DESK = PILOT.east();

    /**
     * Places three housings south of pos, then the piston, then stone just north of it; the last
     * test expects that stone to be back in place after a full retract. The cast fails if no block
     * entity of this type is created at pos.
     */
    private static ModularPistonBlockEntity piston(GameTestHelper helper, BlockPos pos) {
        for (int n = 1; n <= 3; n++)
            helper.setBlock(pos.south(n), EldeDor.HOUSING.get().defaultBlockState()
                    .setValue(RodHousingBlock.FACING, Direction.NORTH));
        helper.setBlock(pos, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.NORTH));
        helper.setBlock(pos.north(), Blocks.STONE);
        return (ModularPistonBlockEntity) helper.getBlockEntity(pos);
    }

    /**
     * Places the pilot controls at PILOT and the extension at DESK, east of it, and returns the
     * extension's block entity; the placed states come from default states, not from a placement
     * context.
     */
    private static ControlExtensionBlockEntity desk(GameTestHelper helper) {
        helper.setBlock(PILOT, ModContent.PILOT_CONTROLS.get().defaultBlockState());
        helper.setBlock(DESK, EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        return (ControlExtensionBlockEntity) helper.getBlockEntity(DESK);
    }

    /**
     * Slot order matters: a transmitter matches only if its first and second items line up with
     * slots 0 and 1 here.
     */
    private static void tune(ModularPistonBlockEntity piston, Block firstBlock, Block secondBlock) {
        piston.setWirelessFrequency(0, new ItemStack(firstBlock));
        piston.setWirelessFrequency(1, new ItemStack(secondBlock));
    }

    /**
     * Each desk row uses two adjacent frequency slots, 2·row and 2·row+1; for example, row 1 fills
     * slots 2 and 3.
     */
    private static void tune(ControlExtensionBlockEntity desk, int row, Block firstBlock, Block secondBlock) {
        desk.frequencies.setItem(row * 2, new ItemStack(firstBlock));
        desk.frequencies.setItem(row * 2 + 1, new ItemStack(secondBlock));
    }

    @GameTest(template = "empty", timeoutTicks = 35)
    public static void extensionsAlignAndJoinPilotControlsOnEverySide(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        // The player's yaw stays the same in every round while the pilot's facing changes, so the
        // facing assertion shows that placement follows the clicked pilot and not the player.
        player.setYRot(71f);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // For facing NORTH, next is the east neighbour; in every round it is the block the
            // clicked face points to.
            BlockPos next = PILOT.relative(facing.getClockWise());
            helper.setBlock(PILOT, ModContent.PILOT_CONTROLS.get().defaultBlockState()
                    .setValue(ControlExtensionBlock.FACING, facing));
            // Clicking the pilot's clockwise face without replacing makes the place context target
            // next, the neighbour of the hit block on that face.
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(helper.absolutePos(PILOT)),
                    facing.getClockWise(), helper.absolutePos(PILOT), false);
            BlockPlaceContext context = new BlockPlaceContext(player, InteractionHand.MAIN_HAND,
                    new ItemStack(EldeDor.CONTROL_EXTENSION.get()), hit);
            // Only the state computation is tested here, because nothing is placed until the next
            // setBlock.
            BlockState state = EldeDor.CONTROL_EXTENSION.get().getStateForPlacement(context);
            helper.assertTrue(state.getValue(ControlExtensionBlock.FACING) == facing
                            && state.getValue(ControlExtensionBlock.LEFT),
                    "Extension must align and bridge to its left-hand pilot, facing " + facing);
            helper.setBlock(next, state);
            // Each setBlock updates the neighbours, so the extension's LEFT flag must follow the
            // pilot being removed, re-added, and turned to the opposite facing.
            helper.setBlock(PILOT, Blocks.AIR);
            helper.assertTrue(!helper.getBlockState(next).getValue(ControlExtensionBlock.LEFT),
                    "Removing the pilot must remove the connector");
            helper.setBlock(PILOT, ModContent.PILOT_CONTROLS.get().defaultBlockState()
                    .setValue(ControlExtensionBlock.FACING, facing));
            helper.assertTrue(helper.getBlockState(next).getValue(ControlExtensionBlock.LEFT),
                    "Adding the pilot must restore the connector");
            helper.setBlock(PILOT, ModContent.PILOT_CONTROLS.get().defaultBlockState()
                    .setValue(ControlExtensionBlock.FACING, facing.getOpposite()));
            helper.assertTrue(!helper.getBlockState(next).getValue(ControlExtensionBlock.LEFT),
                    "Consoles facing different directions must not share the visual bridge");
            // Both blocks are cleared so the next facing starts from an empty area.
            helper.setBlock(next, Blocks.AIR);
            helper.setBlock(PILOT, Blocks.AIR);
        }
        // Both extensions come from default states with no connector set, so any LEFT flag seen at
        // tick 25 must come from the block updating itself.
        helper.setBlock(PILOT, ModContent.PILOT_CONTROLS.get().defaultBlockState()
                .setValue(ControlExtensionBlock.FACING, Direction.NORTH));
        helper.setBlock(DESK, EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        helper.setBlock(DESK.east(), EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        helper.runAtTickTime(25, () -> {
            helper.assertTrue(helper.getBlockState(DESK).getValue(ControlExtensionBlock.LEFT),
                    "A legacy console with no saved connector must refresh itself");
            helper.assertTrue(!helper.getBlockState(DESK).getValue(ControlExtensionBlock.RIGHT)
                            && helper.getBlockState(DESK.east()).getValue(ControlExtensionBlock.LEFT),
                    "Only one extension may render a shared bridge");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 110)
    public static void channelsAreIndependentAndExpireWhenPilotStops(GameTestHelper helper) {
        ModularPistonBlockEntity pistonA = piston(helper, FIRST);
        ModularPistonBlockEntity pistonB = piston(helper, SECOND);
        ControlExtensionBlockEntity desk = desk(helper);
        UUID player = UUID.randomUUID();
        // A final local cannot be reassigned inside a lambda, so offsets sampled at one tick are
        // kept in this array and compared at a later tick.
        double[] held = new double[2];

        helper.runAtTickTime(2, () -> {
            tune(pistonA, Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK);
            tune(pistonB, Blocks.COPPER_BLOCK, Blocks.AMETHYST_BLOCK);
            // Desk row 0 matches pistonA and row 1 matches pistonB, so each input can move only
            // one piston.
            tune(desk, 0, Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK);
            tune(desk, 1, Blocks.COPPER_BLOCK, Blocks.AMETHYST_BLOCK);
            helper.assertTrue(desk.receive(player, helper.absolutePos(PILOT), 1),
                    "Connected extension must accept a pilot lease");
        });
        // Ten ticks after the input with value 1, pistonA has moved and pistonB is still at 0.
        helper.runAtTickTime(12, () -> helper.assertTrue(pistonA.offset > 0.3f && pistonB.offset == 0f,
                "Only the matching channel may extend"));
        // By tick 32 the input from tick 2 must have run out: the offset is past 0.3 but below
        // 2.0, so motion stopped partway.
        helper.runAtTickTime(32, () -> {
            held[0] = pistonA.offset;
            helper.assertTrue(held[0] > 0.3 && held[0] < 2.0,
                    "Lease must stop at a fractional position, before the endpoint");
        });
        // Three ticks later the offset must equal the sample exactly, so an expired input leaves
        // the piston holding, not drifting.
        helper.runAtTickTime(35, () -> {
            helper.assertTrue(pistonA.offset == held[0] && pistonB.offset == 0f,
                    "Expired input must hold without drift");
            // An input with value 4 moves only pistonB; pistonA must still match held[0] at tick
            // 45.
            desk.receive(player, helper.absolutePos(PILOT), 4);
        });
        helper.runAtTickTime(45, () -> helper.assertTrue(pistonB.offset > 0.3 && pistonA.offset == held[0],
                "A second channel must move independently"));
        helper.runAtTickTime(57, () -> {
            held[1] = pistonB.offset;
            // An input with value 2 must pull pistonA back below held[0] by tick 67 while pistonB
            // stays at held[1].
            desk.receive(player, helper.absolutePos(PILOT), 2);
        });
        helper.runAtTickTime(67, () -> {
            helper.assertTrue(pistonA.offset < held[0] && pistonB.offset == held[1],
                    "Low-strength retract must affect only its channel");
            // Removing the extension here must drop its signal; the sample at tick 72 and the
            // check at tick 90 require both pistons to stay still in between.
            helper.setBlock(DESK, Blocks.AIR);
        });
        helper.runAtTickTime(72, () -> held[0] = pistonA.offset);
        helper.runAtTickTime(90, () -> {
            helper.assertTrue(pistonA.offset == held[0] && pistonB.offset == held[1],
                    "Removing the extension must clear its signal and hold every channel");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void channelsPersistAndFrequencyCellsNeverConsumeItems(GameTestHelper helper) {
        ModularPistonBlockEntity piston = piston(helper, FIRST);
        ControlExtensionBlockEntity desk = desk(helper);
        // Survival mode makes item use count, so any use of the 32 diamond blocks in the hand
        // would be visible.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Vec3 center = Vec3.atCenterOf(piston.getBlockPos());
        player.setPos(center.x, center.y, center.z);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.DIAMOND_BLOCK, 32));
        player.setShiftKeyDown(true);
        PlayerInteractEvent.RightClickBlock interaction = new PlayerInteractEvent.RightClickBlock(player,
                InteractionHand.MAIN_HAND, piston.getBlockPos(),
                new BlockHitResult(center, Direction.UP, piston.getBlockPos(), false));
        // The event goes straight to the handler; the handler must allow the block interaction and
        // deny the item, so sneak-clicking opens the configuration and neither places the block
        // nor uses a wrench.
        ControlConfigurationEvents.rightClick(interaction);
        helper.assertTrue(interaction.getUseBlock() == TriState.TRUE
                        && interaction.getUseItem() == TriState.FALSE,
                "Sneak configuration must work with an item in hand instead of placing it or using the wrench");
        player.setShiftKeyDown(false);

        LinkMenu menu = new LinkMenu(1, player.getInventory(), piston.getBlockPos(), false);
        menu.setCarried(new ItemStack(Blocks.DIAMOND_BLOCK, 32));
        // Clicking frequency slot 0 with 32 items must leave all 32 on the cursor and put a
        // single-item copy in the slot.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        helper.assertTrue(menu.getCarried().getCount() == 32 && menu.frequencies.getItem(0).getCount() == 1,
                "Frequency cells must copy a reference without consuming the cursor stack");
        menu.setCarried(new ItemStack(Blocks.EMERALD_BLOCK, 16));
        menu.clicked(1, 0, ClickType.PICKUP, player);
        // Once slot 1 is also set, the piston itself reports a channel, so changes in the menu
        // reach the piston's block entity.
        helper.assertTrue(menu.getCarried().getCount() == 16 && piston.hasWirelessChannel(),
                "Second frequency must configure the receiver without consuming an item");

        // A fresh block entity loaded from the saved tag must end up with the same network key as
        // the live piston.
        ModularPistonBlockEntity restored = new ModularPistonBlockEntity(piston.getBlockPos(), piston.getBlockState());
        restored.loadWithComponents(piston.saveWithoutMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        helper.assertTrue(restored.hasWirelessChannel()
                        && restored.radio().getNetworkKey().equals(piston.radio().getNetworkKey()),
                "Create's receiver frequencies must survive serialization");

        tune(desk, 0, Blocks.DIAMOND_BLOCK, Blocks.EMERALD_BLOCK);
        desk.labels[0] = "Front left";
        desk.extendKeys[0] = 84;
        desk.retractKeys[0] = 71;
        desk.receive(UUID.randomUUID(), helper.absolutePos(PILOT), 1);
        ControlExtensionBlockEntity savedDesk = new ControlExtensionBlockEntity(desk.getBlockPos(), desk.getBlockState());
        savedDesk.loadWithComponents(desk.saveWithoutMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        // The loaded copy is given the test level before its channel and signal are read.
        savedDesk.setLevel(helper.getLevel());
        helper.assertTrue(savedDesk.labels[0].equals("Front left") && savedDesk.extendKeys[0] == 84
                        && savedDesk.retractKeys[0] == 71
                        && savedDesk.channel(0).equals(desk.channel(0)),
                "Names, key bindings and channel items must persist");
        helper.assertTrue(savedDesk.signal(0) == 0,
                "A saved keyboard command must never restart after loading");

        menu.setCarried(ItemStack.EMPTY);
        // Clicking slot 0 with an empty cursor clears that cell, and one cleared cell is enough
        // for the piston to report no channel.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        helper.assertTrue(!piston.hasWirelessChannel(), "An empty cursor must clear the frequency reference");
        // DESK.east() is empty in this test, so this extension has no pilot or extension next to
        // it, and receive must return false.
        helper.setBlock(DESK.east(2), EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        ControlExtensionBlockEntity detached = (ControlExtensionBlockEntity) helper.getBlockEntity(DESK.east(2));
        helper.assertTrue(!detached.receive(UUID.randomUUID(), helper.absolutePos(PILOT), 1),
                "Unattached control blocks must not transmit pilot input");
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public static void ordinaryCreateLinksCanDrivePistonChannels(GameTestHelper helper) {
        ModularPistonBlockEntity piston = piston(helper, FIRST);
        BlockPos transmitterPos = new BlockPos(6, 1, 1);
        helper.setBlock(transmitterPos.below(), Blocks.STONE);
        // The link stands on stone and faces up; the stone is placed first so the link has a block
        // to attach to.
        helper.setBlock(transmitterPos, AllBlocks.REDSTONE_LINK.getDefaultState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        float[] held = new float[1];

        helper.runAtTickTime(5, () -> {
            tune(piston, Blocks.LAPIS_BLOCK, Blocks.REDSTONE_BLOCK);
            RedstoneLinkBlockEntity transmitter =
                    (RedstoneLinkBlockEntity) helper.getBlockEntity(transmitterPos);
            LinkBehaviour link = transmitter.getBehaviour(LinkBehaviour.TYPE);
            // The true and false slots hold lapis and redstone, matching the piston's slot 0 and
            // slot 1 items from tune.
            link.setFrequency(true, new ItemStack(Blocks.LAPIS_BLOCK));
            link.setFrequency(false, new ItemStack(Blocks.REDSTONE_BLOCK));
            // Full strength 15 must extend the piston past 0.3 by tick 18.
            transmitter.transmit(15);
        });
        helper.runAtTickTime(18, () -> {
            helper.assertTrue(piston.offset > 0.3,
                    "An ordinary Create Redstone Link must extend the matching receiver");
            ((RedstoneLinkBlockEntity) helper.getBlockEntity(transmitterPos)).transmit(0);
        });
        helper.runAtTickTime(27, () -> held[0] = piston.offset);
        helper.runAtTickTime(37, () -> {
            helper.assertTrue(piston.offset == held[0], "Zero radio strength must hold");
            ((RedstoneLinkBlockEntity) helper.getBlockEntity(transmitterPos)).transmit(1);
        });
        helper.runAtTickTime(70, () -> {
            helper.assertTrue(piston.offset == 0f && !piston.running,
                    "Low radio strength must retract and restore the payload");
            helper.assertTrue(helper.getBlockState(FIRST.north()).is(Blocks.STONE),
                    "Radio retraction must restore real blocks");
            helper.succeed();
        });
    }
}

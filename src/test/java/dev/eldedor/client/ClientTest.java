/*
 * Drives a joined client against an in-process server to check pilot input end to end. Held keys
 * are read on client ticks and move pistons on the server, a remote in hand sends a channel key
 * through a control extension, and shift-use opens piston and link screens whose edits land on
 * block entities. The static setup builds one walker, with its core on a sub-level plot and its
 * pilot controls linked to it. Every test reuses that server, player and walker, and each test
 * clears its keys and screens so the next one starts with nothing held.
 */
package dev.eldedor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eldedor.EldeDor;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.letitwalk.ModContent;
import dev.letitwalk.client.PilotInput;
import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.LocalConnection;

import org.joml.Quaterniond;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client joined to the in-process server, its pilot keys and its link screen. */
class ClientTest {
    /**
     * CONTROLS is in chunk 0,0, so it falls inside the sub-level plot added in join. PISTON is
     * three blocks east, still inside the plot's box, which spans x 0 to 6.
     */
    private static final BlockPos CONTROLS = new BlockPos(1, 64, 0), PISTON = new BlockPos(4, 64, 0);
    private static final Minecraft MC = Minecraft.getInstance();
    private static MinecraftServer server;
    private static ServerPlayer player;
    /**
     * Read from the walker core in join; the remote in the channel test is linked to this id.
     */
    private static UUID walker;

    @BeforeAll
    static void join() {
        // Mods must be loaded for the client before any registered block or item, such as
        // WALKER_CORE, is used.
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "pilot"),
                ClientInformation.createDefault());
        player.setPos(Vec3.atCenterOf(CONTROLS));
        // Pairing routes packets between the client player and the server player, so keys read on
        // the client reach the server on the next ticks.
        LocalConnection.pair(new LocalPlayer(new ClientLevel(server.overworld())), player);
        // An assembled walker: its core on a sub-level whose plot holds chunk 0,0, the pilot controls linked to it.
        var level = server.overworld();
        SubLevelContainer.getContainer(level).add(new ServerSubLevel(UUID.randomUUID(), new SubLevel.Plot(
                new BoundingBox(0, 60, 0, 6, 70, 3), List.of(new PlotChunkHolder(level.getChunk(0, 0)))),
                new SubLevel.Pose(Vec3.ZERO, new Quaterniond())));
        level.setBlockAndUpdate(CONTROLS.west(), ModContent.WALKER_CORE.get().defaultBlockState());
        level.setBlockAndUpdate(CONTROLS, ModContent.PILOT_CONTROLS.get().defaultBlockState());
        // The core is placed before the controls so that its block entity exists and has a walker
        // id to copy into the controls' link.
        walker = WalkerCoreBlockEntity.at(level, CONTROLS.west()).walkerId();
        ((PilotControlsBlockEntity) level.getBlockEntity(CONTROLS)).linkedWalker = walker;
    }

    /**
     * Places a rod housing west of pos and an east-facing piston at pos, then returns the piston's
     * block entity. Callers must pass a position whose west cell is free.
     */
    private static ModularPistonBlockEntity piston(BlockPos pos) {
        var level = server.overworld();
        level.setBlockAndUpdate(pos.west(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(pos, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        return (ModularPistonBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Runs ten paired ticks, client first so held keys are read and sent before the server moves
     * the piston. Returns the offset afterwards; repeated calls on the same piston add up.
     */
    private static float tick(ModularPistonBlockEntity piston) {
        for (int tick = 0; tick < 10; tick++) {
            MC.tick();
            server.tickServer();
        }
        return piston.offset;
    }

    @Test
    void heldExtendKeyAtLinkedControlsMovesTheWalkersPistonUnlessAScreenIsOpen() {
        var piston = piston(PISTON);
        // Aims pilot input at the linked controls with 0; the channel test uses 1 instead.
        PilotInput.set(CONTROLS, 0);
        GLFW.pressedKeys.add(GLFW.GLFW_KEY_PAGE_UP);
        // While any screen is open the held key must be ignored, so ten ticks leave the offset at
        // exactly 0.
        MC.setScreen(new Screen(Component.empty()) {});
        assertEquals(0F, tick(piston));
        MC.setScreen(null);
        // Once the screen closes, the same held key must move the piston past 0.2 within ten
        // ticks.
        assertTrue(tick(piston) > 0.2F);
        GLFW.pressedKeys.clear();
    }

    @Test
    void channelKeyWithALinkedRemoteInHandDrivesThePistonTunedToTheWalkersExtension() {
        var level = server.overworld();
        // The extension sits directly south of the controls. Its two frequency slots and the far
        // piston's wireless slots get the same pair, iron then gold, which tunes the piston to it.
        level.setBlockAndUpdate(CONTROLS.south(), EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        var extension = (ControlExtensionBlockEntity) level.getBlockEntity(CONTROLS.south());
        // At 20,64,20 the piston is well away from the walker, so only the wireless frequency can
        // reach it.
        var tuned = piston(new BlockPos(20, 64, 20));
        for (int slot = 0; slot < 2; slot++) {
            var frequency = new ItemStack(slot == 0 ? Blocks.IRON_BLOCK : Blocks.GOLD_BLOCK);
            extension.frequencies.setItem(slot, frequency);
            tuned.setWirelessFrequency(slot, frequency);
        }
        // The extend key for entry 0 is 'J'. GLFW letter key codes equal their uppercase ASCII
        // codes, so the same value is pressed below.
        extension.extendKeys[0] = 'J';
        var remote = new ItemStack(ModContent.REMOTE_CONTROLLER.get());
        // Linking the stack to the walker's id lets the remote drive that walker; the linked stack
        // goes into both the server hand and the client hand.
        ModContent.REMOTE_CONTROLLER.get().link(remote, walker);
        player.setItemInHand(InteractionHand.MAIN_HAND, remote);
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, remote); // the stand-in keeps a remote's link per stack
        PilotInput.set(CONTROLS, 1);
        GLFW.pressedKeys.add((int) 'J');
        assertTrue(tick(tuned) > 0.2F);
        GLFW.pressedKeys.clear();
    }

    @Test
    void pistonScreenShowsTheDriveModeItsButtonSetOnTheNextClientTick() {
        var pos = new BlockPos(4, 64, 3);
        piston(pos);
        // Sneaking plus use without an item opens the piston's screen on the client. Its first
        // child is the drive-mode button.
        player.setShiftKeyDown(true);
        server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        var drive = MC.screen.children().get(0);
        MC.screen.mouseClicked(drive.getX(), drive.getY(), 0);
        // The button's label is refreshed only on the next client tick, so the check has to come
        // after this tick.
        MC.tick();
        assertEquals("gui.eldedor.drive_dynamic", drive.getMessage().getString());
        MC.setScreen(null);
    }

    @Test
    void labelAndKeySetOnTheLinkScreenReachTheExtensionWhenItCloses() {
        var level = server.overworld();
        // Five blocks south keeps this extension apart from the one the channel test places at
        // CONTROLS.south().
        var pos = CONTROLS.south(5);
        level.setBlockAndUpdate(pos, EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        player.setShiftKeyDown(true);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        var screen = (LinkScreen) MC.screen;
        var label = screen.children().get(0);
        var extendKey = screen.children().get(1);
        // Clicking the label field focuses it, and typed characters are added to its starting
        // text, which gives "Piston 1 Lift".
        screen.mouseClicked(label.getX(), label.getY(), 0);
        " Lift".chars().forEach(character -> screen.charTyped((char) character, 0));
        screen.mouseClicked(extendKey.getX(), extendKey.getY(), 0);
        // With the extend-key button focused, the next key press is taken as entry 0's key.
        screen.keyPressed('K', 0, 0);
        // Escape closes the screen, and closing is what sends the label and key to the extension.
        // The block entity is therefore read only after this line.
        screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        var extension = (ControlExtensionBlockEntity) level.getBlockEntity(pos);
        assertEquals("Piston 1 Lift", extension.labels[0]);
        assertEquals('K', extension.extendKeys[0]);
        assertNull(MC.screen);
    }
}

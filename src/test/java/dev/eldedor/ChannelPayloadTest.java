/*
 * Runs one client-to-server round trip. The setup is a tuned piston with a rod housing, plus a
 * walker core on a Sable sub-level whose linked pilot controls have a control extension beside
 * them. The player fills the extension's link menu, sends labels and keys, then sends key bitmaps
 * that must move the piston only when they are valid. Finally Create's wrench is used on the
 * extension to check its new facing and connection flag.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllItems;

import dev.eldedor.control.ChannelConfigPayload;
import dev.eldedor.control.ChannelInputPayload;
import dev.eldedor.control.ControlExtensionBlock;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.LinkMenu;
import dev.letitwalk.ModContent;
import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaterniond;
import org.junit.jupiter.api.Test;

/** A pilot's config and key bitmap reach a tuned piston through the network and the link network; the wrench. */
class ChannelPayloadTest {
    @Test
    void configThenInputFromTheClientExtendsTheTunedPiston() {
        ModLoader.load(Dist.CLIENT);
        var server = new MinecraftServer();
        var level = server.overworld();
        var piston = new BlockPos(0, 64, 0);
        // The housing sits west of the piston and both face east, so the housing lies behind the
        // piston along its axis.
        level.setBlockAndUpdate(piston.west(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(piston, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        var pistonEntity = (ModularPistonBlockEntity) level.getBlockEntity(piston);
        // Frequencies 0 and 1 are set to iron and gold, the same two items the menu assigns below,
        // which is how the later input reaches this piston.
        pistonEntity.setWirelessFrequency(0, new ItemStack(Blocks.IRON_BLOCK));
        pistonEntity.setWirelessFrequency(1, new ItemStack(Blocks.GOLD_BLOCK));
        // An assembled walker: its core on a sub-level's plot, the pilot controls linked to it.
        var core = new BlockPos(1000, 64, 0);
        // The plot's box spans x 996 to 1004 and y 60 to 68, so the core at (1000, 64, 0) lies on
        // the sub-level.
        SubLevelContainer.getContainer(level).add(new ServerSubLevel(UUID.randomUUID(), new SubLevel.Plot(
                new BoundingBox(996, 60, -4, 1004, 68, 4), List.of()), new SubLevel.Pose(Vec3.ZERO, new Quaterniond())));
        level.setBlockAndUpdate(core, ModContent.WALKER_CORE.get().defaultBlockState());
        var controls = new BlockPos(0, 64, 4);
        var extension = controls.east();
        level.setBlockAndUpdate(controls, ModContent.PILOT_CONTROLS.get().defaultBlockState());
        level.setBlockAndUpdate(extension, EldeDor.CONTROL_EXTENSION.get().defaultBlockState());
        ((PilotControlsBlockEntity) level.getBlockEntity(controls)).linkedWalker =
                ((WalkerCoreBlockEntity) level.getBlockEntity(core)).walkerId();

        var player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "pilot"),
                ClientInformation.createDefault());
        // The player stands at the controls, right beside the extension it later opens and
        // wrenches.
        player.setPos(Vec3.atCenterOf(controls));
        var client = new LocalPlayer(new ClientLevel());
        // Pairing the client and server players lets menus and payloads travel between them, which
        // the client-side menu assertion relies on.
        LocalConnection.pair(client, player);
        // The extension's menu is opened with true, while the piston block opens its menu with
        // false.
        LinkMenu.open(player, extension, true);
        var menu = (LinkMenu) player.containerMenu;
        assertInstanceOf(LinkMenu.class, client.containerMenu);
        // Each item is carried and clicked into a slot with PICKUP: iron into slot 2, gold into
        // slot 3.
        for (var item : List.of(Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK)) {
            menu.setCarried(new ItemStack(item));
            menu.clicked(item == Blocks.IRON_BLOCK ? 2 : 3, 0, ClickType.PICKUP, player);
        }
        // The payload carries four labels and two key arrays. The assertions show that the second
        // array becomes extendKeys, so index 1 holds label B and key 65.
        PacketDistributor.sendToServer(new ChannelConfigPayload(menu.containerId,
                new String[] { "Front", "B", "C", "D" }, new int[] { 84, 65, 66, 67 }, new int[] { 71, 68, 69, 70 }));
        var desk = (ControlExtensionBlockEntity) level.getBlockEntity(extension);
        assertEquals("B", desk.labels[1]);
        assertEquals(65, desk.extendKeys[1]);

        // Row 1 (the piston's) extends, but both keys of row 0 at once drop the whole bitmap.
        PacketDistributor.sendToServer(new ChannelInputPayload(controls, extension, 0b0111));
        for (int tick = 0; tick < 5; tick++) server.tickServer();
        // Bitmap 0b0111 sets bits 0, 1 and 2, and after five ticks the offset must still be
        // exactly 0.
        assertEquals(0f, pistonEntity.offset);
        PacketDistributor.sendToServer(new ChannelInputPayload(controls, extension, 0b0100));
        for (int tick = 0; tick < 5; tick++) server.tickServer();
        // 0b0100 keeps only bit 2, so bits 0 and 1 were the row 0 pair that cancelled the first
        // bitmap. This time the piston must have moved.
        assertTrue(pistonEntity.offset > 0);

        // Create's wrench on the extension's top turns it from west to north, so the controls on its west connect.
        level.setBlockAndUpdate(extension, level.getBlockState(extension).setValue(ControlExtensionBlock.FACING, Direction.WEST));
        // The hit is on the UP face, and the result must combine the new facing with the LEFT flag
        // set.
        AllItems.WRENCH.asStack().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(extension), Direction.UP, extension, false)));
        var turned = level.getBlockState(extension);
        assertTrue(turned.getValue(ControlExtensionBlock.FACING) == Direction.NORTH && turned.getValue(ControlExtensionBlock.LEFT));
        // The local pairing is closed before the test ends.
        LocalConnection.close();
    }
}

package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eldedor.control.LinkMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.Test;

/** J8: sneak-use opens a piston's link menu within 8 blocks only; shift-click moves stacks to the hotbar; copycat parts cleared with refund. */
class LinkMenuTest {
    @Test
    void sneakUseOpensWithinReachAndShiftClickMovesToTheHotbar() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        var server = new MinecraftServer();
        var pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(pos, EldeDor.PISTON.get().defaultBlockState());
        var player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "p"),
                ClientInformation.createDefault());
        player.setShiftKeyDown(true);
        var hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        player.setPos(new Vec3(9, 64.5, 0.5));
        server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player, hit);
        assertNull(player.containerMenu);
        player.setPos(new Vec3(7, 64.5, 0.5));
        server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player, hit);
        var menu = assertInstanceOf(LinkMenu.class, player.containerMenu);

        player.getInventory().setItem(9, new ItemStack(Blocks.STONE, 5));
        menu.clicked(menu.ghostSlots, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, player.getInventory().getItem(0).getCount());
        // A plain piston has no copycat part to clear.
        assertFalse(menu.clickMenuButton(player, 1));
    }

    @Test
    void clearingACopycatPartRefundsItsPaidMaterial() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        var server = new MinecraftServer();
        var pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(pos, EldeDor.COPYCAT_PISTON.get().defaultBlockState());
        var piston = (ModularPistonBlockEntity) server.overworld().getBlockEntity(pos);
        piston.materials().shaft.set(Blocks.STONE.defaultBlockState(), new ItemStack(Blocks.STONE));
        var player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "p"),
                ClientInformation.createDefault());
        player.setPos(Vec3.atCenterOf(pos.above()));
        LinkMenu.open(player, pos, false);
        assertTrue(player.containerMenu.clickMenuButton(player, 1));
        assertNull(piston.materials().shaft.material());
        assertTrue(player.getInventory().getItem(0).is(Blocks.STONE.asItem()));
    }
}

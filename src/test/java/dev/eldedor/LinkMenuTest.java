/*
 * Checks the link menu on one shared server, where each test places a piston at the same position
 * and creates a new player. The first test covers reach for sneaking use and quick-moving stacks
 * inside the menu. The second checks that a menu button clearing a copycat piston's shaft removes
 * the material and returns the paid item.
 */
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sneak-use opens a piston's link menu within 8 blocks only; shift-click moves stacks to the hotbar; copycat parts cleared with refund. */
class LinkMenuTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static MinecraftServer server;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer();
    }

    private static ServerPlayer placePistonForNewPlayer(Block piston) {
        // Placing a block replaces whatever the previous test left at POS, so each test starts
        // from its own piston.
        server.overworld().setBlockAndUpdate(POS, piston.defaultBlockState());
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "p"),
                ClientInformation.createDefault());
    }

    @Test
    void sneakUseOpensWithinReachAndShiftClickMovesToTheHotbar() {
        var player = placePistonForNewPlayer(EldeDor.PISTON.get());
        // Sneaking is required, since ModularPistonBlock passes on any use without it.
        player.setShiftKeyDown(true);
        var hit = new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false);
        // At x 9 the player is 8.5 blocks from the block centre at x 0.5, so no menu opens. At x 7
        // the distance is 6.5 and the menu opens.
        player.setPos(new Vec3(9, 64.5, 0.5));
        server.overworld().getBlockState(POS).useWithoutItem(server.overworld(), player, hit);
        assertNull(player.containerMenu);
        player.setPos(new Vec3(7, 64.5, 0.5));
        server.overworld().getBlockState(POS).useWithoutItem(server.overworld(), player, hit);
        var menu = assertInstanceOf(LinkMenu.class, player.containerMenu);

        // Inventory index 9 lies outside the hotbar, so the quick move must land the five stones
        // in hotbar index 0.
        player.getInventory().setItem(9, new ItemStack(Blocks.STONE, 5));
        // The slot numbered ghostSlots is clicked with QUICK_MOVE, and the next assertion shows it
        // held the stack from inventory index 9.
        menu.clicked(menu.ghostSlots, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, player.getInventory().getItem(0).getCount());
        // A plain piston has no copycat part to clear.
        assertFalse(menu.clickMenuButton(player, 1));
    }

    @Test
    void clearingACopycatPartRefundsItsPaidMaterial() {
        var player = placePistonForNewPlayer(EldeDor.COPYCAT_PISTON.get());
        var piston = (ModularPistonBlockEntity) server.overworld().getBlockEntity(POS);
        // The shaft is given stone both as its shown state and as the paid item that should come
        // back.
        piston.materials().shaft.set(Blocks.STONE.defaultBlockState(), new ItemStack(Blocks.STONE));
        // Standing just above the piston keeps the player well within reach.
        player.setPos(Vec3.atCenterOf(POS.above()));
        LinkMenu.open(player, POS, false);
        // Button 1 clears the shaft: it must return true, leave no material and put the stone item
        // into inventory index 0.
        assertTrue(player.containerMenu.clickMenuButton(player, 1));
        assertNull(piston.materials().shaft.material());
        assertTrue(player.getInventory().getItem(0).is(Blocks.STONE.asItem()));
    }
}

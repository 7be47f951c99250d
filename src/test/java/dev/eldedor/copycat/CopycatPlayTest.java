/*
 * Tests player edits of copycat materials on one shared server. A creative player applies a held
 * block without using it up, the block shows that material, and breaking the block drops only the
 * copycat item. A copycat pole below a telescoping piston takes the piston's shaft material within
 * a few ticks. A survival player, paired with a client, clicks a piston that is already moving,
 * and the change must reach both the piston and the client's copy of the contraption.
 */
package dev.eldedor.copycat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import dev.eldedor.EldeDor;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.PilotCommands;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.LocalConnection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Copycat materials edited by players: in creative, and on a moving piston seen by a client. */
class CopycatPlayTest {
    /**
     * Created when the class loads and shared by both tests, so blocks from one test stay in the
     * world for the other; the tests use separate positions.
     */
    private static final MinecraftServer server = new MinecraftServer();
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Fixes the creative flag by overriding isCreative rather than by setting a game mode.
     */
    private static ServerPlayer player(boolean creative) {
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "builder"),
                ClientInformation.createDefault()) {
            @Override
            public boolean isCreative() { return creative; }
        };
    }

    @Test
    void creativeMaterialIsFreeShownAndNeverRefunded() {
        var level = server.overworld();
        var pos = new BlockPos(0, 64, -4);
        var state = EldeDor.COPYCAT_HOUSING.get().defaultBlockState();
        level.setBlockAndUpdate(pos, state);
        var player = player(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE));
        assertTrue(MaterialInteraction.use(level, pos, player, InteractionHand.MAIN_HAND, Direction.UP));
        // The stone is still in hand, so applying it in creative costs nothing.
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(state.getBlock().getAppearance(state, level, pos, Direction.UP, null, null)
                .is(Blocks.STONE));
        // The drops are only the housing item, so the applied stone is not given back.
        assertEquals(List.of(EldeDor.COPYCAT_HOUSING_ITEM.get()),
                Block.getDrops(state, level, pos, level.getBlockEntity(pos)).stream().map(ItemStack::getItem).toList());

        // A copycat pole below a copycat telescoping piston facing up shows the piston's shaft.
        var piston = pos.above(3);
        level.setBlockAndUpdate(piston.below(), EldeDor.COPYCAT_EXTENSION_POLE.get().defaultBlockState()
                .setValue(CopycatRodBlock.FACING, Direction.UP));
        level.setBlockAndUpdate(piston, EldeDor.COPYCAT_TELESCOPING_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.UP));
        ((MaterialOwner) level.getBlockEntity(piston)).materials().shaft.set(Blocks.OAK_PLANKS.defaultBlockState(), ItemStack.EMPTY);
        // Five server ticks give the pole below time to take the shaft material from the piston.
        for (int tick = 0; tick < 5; tick++) server.tickServer();
        assertTrue(((MaterialOwner) level.getBlockEntity(piston.below())).materials().shaft.material().is(Blocks.OAK_PLANKS));
    }

    @Test
    void clickOnAMovingFittedPoleChangesTheShaftAsTheClientsCopyShows() {
        var level = server.overworld();
        var player = player(false);
        LocalConnection.pair(new LocalPlayer(new ClientLevel(level)), player);
        level.setBlockAndUpdate(POS.west(), EldeDor.COPYCAT_EXTENSION_POLE.get().defaultBlockState()
                .setValue(CopycatRodBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(POS, EldeDor.COPYCAT_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        // Commands extension; the ten ticks after it start the movement, so movedContraption
        // exists when it is read.
        PilotCommands.submit(level, POS, 1, 40);
        for (int tick = 0; tick < 10; tick++) server.tickServer();
        var piston = (ModularPistonBlockEntity) level.getBlockEntity(POS);
        var copy = (AbstractContraptionEntity) Minecraft.getInstance().level.getEntity(piston.movedContraption.getId());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.COPPER_BLOCK));
        var pole = new BlockPos(-2, 0, 0);
        // The click targets contraption-local -2,0,0, and the new material must land on the
        // piston's own shaft.
        assertTrue(piston.movedContraption.handlePlayerInteraction(player, pole, Direction.UP, InteractionHand.MAIN_HAND));
        assertTrue(piston.materials().shaft.material().is(Blocks.COPPER_BLOCK));
        // One client tick delivers the update to the client copy that is read below.
        Minecraft.getInstance().tick();
        var shown = (MaterialOwner) copy.getContraption().getBlockEntityClientSide(pole);
        assertTrue(shown.materials().shaft.material().is(Blocks.COPPER_BLOCK));
        // Closing the connection leaves no paired client behind for other tests.
        LocalConnection.close();
    }
}

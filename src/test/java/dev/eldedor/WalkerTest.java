/*
 * Builds a walker leg on the host level: a downward-facing piston with a housing above and a leg
 * foot below, plus a walker core next to pilot controls. The core holds two leg runtimes, one tied
 * to a Sable sub-level segment and one grounded. Each test drives the piston through a pilot
 * payload, swing states or a submitted command, ticks the server and reads the piston's offset.
 * The fields are created anew for every test instance, so each test gets its own server and
 * sub-levels.
 */
package dev.eldedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.letitwalk.ModContent;
import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.walker.BuiltLeg;
import dev.letitwalk.walker.BuiltLegAssembler;
import dev.letitwalk.walker.LegRuntime;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.LocalConnection;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaterniond;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A walker on Sable sub-levels whose leg carries a piston above its foot, run by the host's ticks. */
class WalkerTest {
    private static final BlockPos CONTROLS = new BlockPos(1, 64, 0), PISTON = new BlockPos(10, 65, 0);
    private MinecraftServer server = new MinecraftServer();
    private ServerLevel level = server.overworld();
    /**
     * The hull plot starts at x 0, and the segment plot starts at x 10, the column that holds the
     * piston.
     */
    private ServerSubLevel hull = subLevel(0), segment = subLevel(10);
    /**
     * The leg's BuiltLeg starts from null and is filled in by build().
     */
    private LegRuntime leg = new LegRuntime(new BuiltLeg(null), 0, 0, 0, false);
    private WalkerCoreBlockEntity core;
    private ModularPistonBlockEntity piston;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    private ServerSubLevel subLevel(int x) {
        return SubLevelContainer.getContainer(level).add(new ServerSubLevel(UUID.randomUUID(),
                new SubLevel.Plot(new BoundingBox(x, 60, 0, x + 3, 70, 3), List.of()),
                new SubLevel.Pose(Vec3.ZERO, new Quaterniond())));
    }

    @BeforeEach
    void build() {
        // The housing above and the piston below both face down, so the rods extend toward the
        // foot at PISTON.below().
        level.setBlockAndUpdate(PISTON.above(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.DOWN));
        level.setBlockAndUpdate(PISTON, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.DOWN));
        level.setBlockAndUpdate(PISTON.below(), ModContent.LEG_FOOT.get().defaultBlockState());
        level.setBlockAndUpdate(CONTROLS.east(), ModContent.WALKER_CORE.get().defaultBlockState());
        level.setBlockAndUpdate(CONTROLS, ModContent.PILOT_CONTROLS.get().defaultBlockState());
        piston = (ModularPistonBlockEntity) level.getBlockEntity(PISTON);
        core = WalkerCoreBlockEntity.at(level, CONTROLS.east());
        // The segment's id ties the leg to the sub-level that covers the piston column.
        leg.built.segments.add(segment.getUniqueId());
        // footPlot starts at the foot block's centre, and the last test reads it as the rest
        // position.
        leg.built.footPlot = Vec3.atCenterOf(PISTON.below());
        leg.swingTo = new Vec3(10.5, 63, 0.5);
        // A second leg is marked grounded, with an anchor at (0, 63, 0), and added after the
        // first.
        LegRuntime standing = new LegRuntime(new BuiltLeg(null), 0, 1, 0, false);
        standing.grounded = true;
        standing.anchor = new Vec3(0, 63, 0);
        core.legs.addAll(List.of(leg, standing));
    }

    private float tick(int ticks) {
        // Returns the offset after the ticks, so callers can compare extensions directly.
        for (int tick = 0; tick < ticks; tick++) server.tickServer();
        return piston.offset;
    }

    @Test
    void pilotPayloadFromTheClientMovesThePistonOnTheWalkersLeg() {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "pilot"),
                ClientInformation.createDefault());
        LocalConnection.pair(new LocalPlayer(new ClientLevel()), player);
        ((PilotControlsBlockEntity) level.getBlockEntity(CONTROLS)).linkedWalker = core.walkerId();
        // From 13 blocks away along z, the payload moves nothing in five ticks.
        player.setPos(Vec3.atCenterOf(CONTROLS).add(0, 0, 13));
        PacketDistributor.sendToServer(new PistonControlPayload(CONTROLS, 1));
        assertEquals(0F, tick(5));
        // From 2 blocks away, the same payload extends the piston past 0.2 in five ticks.
        player.setPos(Vec3.atCenterOf(CONTROLS).add(0, 0, 2));
        PacketDistributor.sendToServer(new PistonControlPayload(CONTROLS, 1));
        assertTrue(tick(5) > 0.2F);
    }

    private float swing(int ticks) {
        // Each swing restarts at the current game time and lasts 20 ticks.
        leg.state = LegRuntime.State.SWING;
        leg.swingStart = level.getGameTime();
        leg.swingTicks = 20;
        return tick(ticks);
    }

    @Test
    void swingingLegDrivesItsDynamicPistonOutAndBack() {
        // Dynamic mode is on and the core is powered, yet with no swing, ten ticks leave the
        // offset at 0.
        piston.setDynamicMode(true);
        core.powered = true;
        assertEquals(0F, tick(10));
        float landed = swing(21);
        // After the 21 ticks of a full swing, the piston has extended past 1.1.
        assertTrue(landed > 1.1F);
        // A second swing run for only 10 ticks must bring the offset down by more than 0.85 from
        // the landed value. Eleven more ticks then bring it back to within 0.1 of that value.
        assertTrue(landed - swing(10) > 0.85F);
        assertEquals(landed, tick(11), 0.1F);
    }

    @Test
    void runningPistonMovesTheFootAndTheRestModelIsSavedAndRescannedFrom() {
        Vec3 rest = leg.built.footPlot;
        // Direction 1 for 40 ticks extends the piston, and ten ticks in it must be past 0.5.
        PilotCommands.submit(level, PISTON, 1, 40);
        assertTrue(tick(10) > 0.5F);
        // The foot plot follows the downward extension: its y is the rest y minus the offset.
        assertEquals(rest.y - piston.offset, leg.built.footPlot.y, 1E-6);
        BuiltLeg loaded = BuiltLeg.load(leg.built.save());
        // Saving and loading keeps the rest model, so restFootBlock still resolves to the block
        // under the piston.
        assertEquals(PISTON.below(), WalkerGeometry.restFootBlock(loaded));
        // Rescanning resets footPlot to the rest position recorded before the extension.
        BuiltLegAssembler.rescan(core, level, hull);
        assertEquals(rest, leg.built.footPlot);
    }
}

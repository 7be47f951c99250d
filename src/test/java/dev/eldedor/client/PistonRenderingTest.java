/*
 * Checks how pistons look on the client. Copycat piston models are replaced during model baking so
 * that quads tinted for a part take the sprite of that part's material. Moving pistons are ticked
 * on a paired server and client until they reach a target offset, then drawn with the contraption
 * renderer and read back from the model renderer's drawn list. For a foot and joint carried by a
 * moving piston, the test checks where the jet sound plays and which level the joint's client copy
 * sees.
 */
package dev.eldedor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.render.ContraptionEntityRenderer;

import dev.eldedor.EldeDor;
import dev.eldedor.ModularPistonBlock;
import dev.eldedor.ModularPistonBlockEntity;
import dev.eldedor.ModularPistonContraption;
import dev.eldedor.PilotCommands;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.TelescopingMode;
import dev.eldedor.TelescopingPistonBlock;
import dev.eldedor.copycat.CopycatPart;
import dev.eldedor.copycat.MaterialOwner;

import dev.letitwalk.ModContent;
import dev.letitwalk.client.JetSounds;
import dev.letitwalk.content.LegJointBlockEntity;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.ModelBlockRenderer.Drawn;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.network.LocalConnection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Copycat models retextured per part; on the joined client, moving pistons drawn and their feet ticked. */
class PistonRenderingTest {
    /**
     * Anchor at y 64; the telescoping test stacks its housings directly below, at y 62 and 63.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final Minecraft MC = Minecraft.getInstance();
    private static MinecraftServer server;

    @BeforeAll
    static void join() {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        // Pairing makes contraptions spawned on the server appear in MC.level, where the tests
        // look them up.
        LocalConnection.pair(new LocalPlayer(new ClientLevel(server.overworld())), new ServerPlayer(server,
                server.overworld(), new GameProfile(UUID.randomUUID(), "viewer"), ClientInformation.createDefault()));
    }

    // Server and client ticks, until the piston has moved past offset or stopped.
    private static AbstractContraptionEntity run(ModularPistonBlockEntity piston, int direction, float offset) {
        // Ticking stops after 40 ticks, once the piston stops running, or once it reaches the
        // target offset. Direction times the remaining gap stays positive only while the target
        // lies ahead: with direction 1, target 1.5 and offset 0.4 the gap is 1.1 and ticking goes
        // on, while offset 1.6 gives -0.1 and stops it. The tick == 0 clause forces one pass,
        // because a piston that is not yet running would otherwise never be commanded.
        for (int tick = 0; tick < 40 && piston.running && direction * (offset - piston.offset) > 0 || tick == 0; tick++) {
            // The command is sent again on every tick, with 20 as its last argument, so the piston
            // keeps moving while the loop runs.
            PilotCommands.submit(server.overworld(), piston.getBlockPos(), direction, 20);
            server.tickServer();
            MC.tick();
        }
        // Returns the client's copy of the moving contraption, found by the server entity's id, or
        // null once the piston has no moved contraption, as after full retraction.
        return piston.movedContraption == null ? null
                : (AbstractContraptionEntity) MC.level.getEntity(piston.movedContraption.getId());
    }

    @Test
    void copycatPistonPartsTakeTheirMaterialsSprites() {
        // A bare client level is enough here, because model baking needs no server.
        var level = new ClientLevel();
        BlockState state = EldeDor.COPYCAT_PISTON.get().defaultBlockState();
        level.setBlockAndUpdate(POS, state);
        var materials = ((MaterialOwner) level.getBlockEntity(POS)).materials();
        // The piston's template model: each face has a casing and a shaft quad, marked by their part tints.
        ModelResourceLocation id = BlockModelShaper.stateToModelLocation(state);
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>(Map.of(id, new SimpleBakedModel(
                new TextureAtlasSprite(id.id()), CopycatPart.CASING.modelTint(), CopycatPart.SHAFT.modelTint())));
        // Posting the baking event lets the mod replace the model in the map, so models.get(id)
        // then returns the wrapped model rather than the template built above.
        ModLoader.modBus().post(new ModelEvent.ModifyBakingResult(models));
        materials.casing.set(Blocks.STONE.defaultBlockState(), ItemStack.EMPTY);
        materials.shaft.set(Blocks.COPPER_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        // With both materials set, casing quads take stone's sprite and shaft quads take copper's,
        // in quad order.
        assertEquals(List.of("minecraft:stone", "minecraft:copper_block"), sprites(models.get(id), level, state));
        materials.casing.clear();
        // Clearing the casing brings back the template's own sprite on casing quads, while the
        // shaft keeps copper.
        assertEquals(List.of(id.id().toString(), "minecraft:copper_block"), sprites(models.get(id), level, state));
    }

    /**
     * Lets the model read its data from the block entity at POS, then collects the distinct sprite
     * names of its unculled quads in first-seen order.
     */
    private static List<String> sprites(BakedModel model, ClientLevel level, BlockState state) {
        ModelData data = model.getModelData(level, POS, state, ModelData.EMPTY);
        return model.getQuads(state, null, RandomSource.create(0), data, null).stream()
                .map(quad -> quad.getSprite().toString()).distinct().toList();
    }

    @Test
    void movingTelescopingPistonDrawsHeadAndStagesAtItsTravel() {
        var level = server.overworld();
        for (int y = 62; y < 64; y++)
            level.setBlockAndUpdate(new BlockPos(0, y, 0),
                    EldeDor.HOUSING.get().defaultBlockState().setValue(RodHousingBlock.FACING, Direction.UP));
        level.setBlockAndUpdate(POS, EldeDor.TELESCOPING_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.UP)
                .setValue(TelescopingPistonBlock.EXTENSION_MODE, TelescopingMode.LARGEST_FIRST));
        // Extends the piston until its offset passes 1.5, then returns the client copy.
        var entity = run((ModularPistonBlockEntity) level.getBlockEntity(POS), 1, 1.5F);
        // The partial tick at which the interpolated position is 1.5 blocks past the anchor (y 65).
        float partial = (float) ((66.5 - entity.yOld) / (entity.getY() - entity.yOld));
        List<Drawn> drawn = MC.getBlockRenderer().getModelRenderer().drawn;
        drawn.clear();
        // Every render type gets an empty consumer; only the drawn list filled by the model
        // renderer is checked.
        new ContraptionEntityRenderer<>().render(entity, 0, partial, new PoseStack(), type -> new VertexConsumer() {}, 0);

        // The stage lengths the mode gives to a travel of 1.5, limited by the contraption's
        // maximum travel.
        var stages = TelescopingMode.LARGEST_FIRST.stages(1.5, ((ModularPistonContraption) entity.getContraption()).maxTravel());
        // The head (local y -1) is drawn; its rods are hidden and drawn as stages from its plate (0.75) back by the travel.
        assertDrawn(drawn.get(0), "head", -1, 1);
        // The first stage starts 1.5 back from the head's plate: -1 + 0.75 - 1.5 = -1.75.
        double start = -1 + 0.75 - 1.5;
        int next = 1;
        for (double length : new double[] {stages.outer(), stages.middle(), stages.inner()}) {
            // A stage of zero length draws nothing, so it adds no entries.
            if (length <= 0) continue;
            // Each stage is drawn as a segment 0.0625 shorter than the stage, with a 0.0625 collar
            // at its far end. For example, a 1.0 stage starting at -1.75 gives a 0.9375 segment at
            // -1.75 and a collar at -0.8125.
            assertDrawn(drawn.get(next++), "segment", start, length - 0.0625);
            assertDrawn(drawn.get(next++), "collar", start + length - 0.0625, 0.0625);
            start += length;
        }
        // Nothing other than the head, segments and collars may be drawn.
        assertEquals(next, drawn.size());
    }

    @Test
    void carriedFootJetFollowsTheMovingPistonUntilRetractedAndTheJointBendsInTheClientsLevel() {
        var level = server.overworld();
        var pos = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(pos.west(), EldeDor.HOUSING.get().defaultBlockState()
                .setValue(RodHousingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(pos, EldeDor.PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(pos.east(), ModContent.LEG_FOOT.get().defaultBlockState());
        level.setBlockAndUpdate(pos.east(2), ModContent.LEG_JOINT.get().defaultBlockState());
        var piston = (ModularPistonBlockEntity) level.getBlockEntity(pos);
        // Extends until the offset passes 0.5; the contraption carries the foot at local 0,0,0 and
        // the joint at 1,0,0.
        var copy = run(piston, 1, 0.5F);
        var foot = copy.getContraption().getBlockEntityClientSide(BlockPos.ZERO);
        // The jet sound is keyed by the client-side foot block entity and plays at the moved
        // contraption's position shifted half a block on x and z.
        assertEquals(piston.movedContraption.position().add(0.5, 0, 0.5), JetSounds.PLAYING.get(foot));
        new ContraptionEntityRenderer<>().render(copy, 0, 1, new PoseStack(), type -> new VertexConsumer() {}, 0);
        var joint = (LegJointBlockEntity) copy.getContraption().getBlockEntityClientSide(new BlockPos(1, 0, 0));
        // After a render pass, the client joint's container must be the client level's sub-level
        // container.
        assertSame(SubLevelContainer.getContainer(MC.level), joint.container);
        // Retracting to offset 0 removes the moved contraption, and the foot's sound entry is
        // removed with it.
        assertNull(run(piston, -1, 0));
        assertNull(JetSounds.PLAYING.get(foot));
    }

    /**
     * Matches a drawn entry by the end of its particle sprite name, its y translation (m31) and
     * its y scale (m11), each within 1e-4.
     */
    private static void assertDrawn(Drawn drawn, String model, double y, double length) {
        assertTrue(drawn.model().getParticleIcon(ModelData.EMPTY).toString().endsWith(model), model);
        assertEquals(y, drawn.pose().m31(), 1e-4, model);
        assertEquals(length, drawn.pose().m11(), 1e-4, model);
    }
}

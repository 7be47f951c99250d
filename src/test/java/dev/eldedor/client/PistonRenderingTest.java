package dev.eldedor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.ModelBlockRenderer.Drawn;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J16 and J17: copycat models retextured per part, and a moving telescoping piston drawn as stages. */
class PistonRenderingTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    @Test
    void copycatPistonPartsTakeTheirMaterialsSprites() {
        var level = new ClientLevel();
        BlockState state = EldeDor.COPYCAT_PISTON.get().defaultBlockState();
        level.setBlockAndUpdate(POS, state);
        var materials = ((MaterialOwner) level.getBlockEntity(POS)).materials();
        // The piston's template model: each face has a casing and a shaft quad, marked by their part tints.
        ModelResourceLocation id = BlockModelShaper.stateToModelLocation(state);
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>(Map.of(id, new SimpleBakedModel(
                new TextureAtlasSprite(id.id()), CopycatPart.CASING.modelTint(), CopycatPart.SHAFT.modelTint())));
        ModLoader.modBus().post(new ModelEvent.ModifyBakingResult(models));
        materials.casing.set(Blocks.STONE.defaultBlockState(), ItemStack.EMPTY);
        materials.shaft.set(Blocks.COPPER_BLOCK.defaultBlockState(), ItemStack.EMPTY);
        assertEquals(List.of("minecraft:stone", "minecraft:copper_block"), sprites(models.get(id), level, state));
        materials.casing.clear();
        assertEquals(List.of(id.id().toString(), "minecraft:copper_block"), sprites(models.get(id), level, state));
    }

    private static List<String> sprites(BakedModel model, ClientLevel level, BlockState state) {
        ModelData data = model.getModelData(level, POS, state, ModelData.EMPTY);
        return model.getQuads(state, null, RandomSource.create(0), data, null).stream()
                .map(quad -> quad.getSprite().toString()).distinct().toList();
    }

    @Test
    void movingTelescopingPistonDrawsHeadAndStagesAtItsTravel() {
        var level = new MinecraftServer().overworld();
        for (int y = 62; y < 64; y++)
            level.setBlockAndUpdate(new BlockPos(0, y, 0),
                    EldeDor.HOUSING.get().defaultBlockState().setValue(RodHousingBlock.FACING, Direction.UP));
        level.setBlockAndUpdate(POS, EldeDor.TELESCOPING_PISTON.get().defaultBlockState()
                .setValue(ModularPistonBlock.FACING, Direction.UP)
                .setValue(TelescopingPistonBlock.EXTENSION_MODE, TelescopingMode.LARGEST_FIRST));
        var piston = (ModularPistonBlockEntity) level.getBlockEntity(POS);
        for (int tick = 0; tick < 40 && piston.offset < 1.5; tick++) {
            PilotCommands.submit(level, POS, 1, 20);
            level.getServer().tickServer();
        }
        var entity = piston.movedContraption;
        // The partial tick at which the interpolated position is 1.5 blocks past the anchor (y 65).
        float partial = (float) ((66.5 - entity.yOld) / (entity.getY() - entity.yOld));
        List<Drawn> drawn = Minecraft.getInstance().getBlockRenderer().getModelRenderer().drawn;
        new ContraptionEntityRenderer<>().render(entity, 0, partial, new PoseStack(), type -> new VertexConsumer() {}, 0);

        var stages = TelescopingMode.LARGEST_FIRST.stages(1.5, ((ModularPistonContraption) entity.getContraption()).maxTravel());
        // The head (local y -1) is drawn; its rods are hidden and drawn as stages from its plate (0.75) back by the travel.
        assertDrawn(drawn.get(0), "head", -1, 1);
        double start = -1 + 0.75 - 1.5;
        int next = 1;
        for (double length : new double[] {stages.outer(), stages.middle(), stages.inner()}) {
            if (length <= 0) continue;
            assertDrawn(drawn.get(next++), "segment", start, length - 0.0625);
            assertDrawn(drawn.get(next++), "collar", start + length - 0.0625, 0.0625);
            start += length;
        }
        assertEquals(next, drawn.size());
    }

    private static void assertDrawn(Drawn drawn, String model, double y, double length) {
        assertTrue(drawn.model().getParticleIcon(ModelData.EMPTY).toString().endsWith(model), model);
        assertEquals(y, drawn.pose().m31(), 1e-4, model);
        assertEquals(length, drawn.pose().m11(), 1e-4, model);
    }
}

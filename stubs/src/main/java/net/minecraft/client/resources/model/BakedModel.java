// Stand-in for Minecraft's BakedModel (with its loader-added methods): only the members the mod calls.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
                                     RenderType renderType) {
        return List.of();
    }

    // Blocks draw in the solid layer unless their model says otherwise.
    default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // Always solid here, while NeoForge's default takes the layer registered for the block.
        return ChunkRenderTypeSet.of(RenderType.solid());
    }

    default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        return data;
    }

    default TextureAtlasSprite getParticleIcon(ModelData data) {
        // Null here, while NeoForge's default returns the model's own particle sprite.
        return null;
    }
}

// Stand-in for Minecraft's ModelManager: bakes a plain model, with a sprite named after it, for every model id.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    // The baking result: one model per state of every registered block and per additional id; kept as edited.
    public Map<ModelResourceLocation, BakedModel> bake(Set<ModelResourceLocation> additional) {
        models.clear();
        Set<ModelResourceLocation> ids = new HashSet<>(additional);
        for (var id : BuiltInRegistries.BLOCK.keySet())
            for (BlockState state : BuiltInRegistries.BLOCK.get(id).getStateDefinition().getPossibleStates())
                ids.add(BlockModelShaper.stateToModelLocation(state));
        for (ModelResourceLocation id : ids) models.put(id, new SimpleBakedModel(new TextureAtlasSprite(id.id())));
        return models;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        // An unknown id gives null here, unlike Minecraft, which returns the missing model.
        return models.get(location);
    }
}

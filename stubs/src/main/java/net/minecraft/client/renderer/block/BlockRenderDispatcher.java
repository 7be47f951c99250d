// Stand-in for Minecraft's BlockRenderDispatcher: only the members the mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BakedModel getBlockModel(BlockState state) {
        return Minecraft.getInstance().getModelManager().getModel(BlockModelShaper.stateToModelLocation(state));
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }
}

// Stand-in for Create's BakedModelWrapperWithData: only the members the mod calls.
package com.simibubi.create.foundation.model;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

public abstract class BakedModelWrapperWithData extends BakedModelWrapper<BakedModel> {
    public BakedModelWrapperWithData(BakedModel originalModel) {
        super(originalModel);
    }

    // The model data is what gatherModelData collects for the block.
    @Override
    public final ModelData getModelData(BlockAndTintGetter world, BlockPos pos, BlockState state,
                                        ModelData blockEntityData) {
        // This stub uses only this wrapper's own data. Create's version also lets a wrapped
        // BakedModelWrapperWithData gather its data into the same builder.
        return gatherModelData(ModelData.builder(), world, pos, state, blockEntityData).build();
    }

    protected abstract ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world,
                                                         BlockPos pos, BlockState state, ModelData blockEntityData);
}

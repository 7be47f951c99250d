// Stand-in for Create's CTModel: only the members the mod calls.
package com.simibubi.create.foundation.block.connected;

import com.simibubi.create.foundation.model.BakedModelWrapperWithData;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class CTModel extends BakedModelWrapperWithData {
    private final SimpleCTBehaviour behaviour;

    public CTModel(BakedModel originalModel, SimpleCTBehaviour behaviour) {
        super(originalModel);
        this.behaviour = behaviour;
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos,
                                                BlockState state, ModelData blockEntityData) {
        // This stub gathers no connection data. Create's CTModel records each face's
        // connected-texture data here for its quads.
        return builder;
    }
}

// Stand-in for Create's VirtualRenderWorld: only the members the mod calls.
package com.simibubi.create.foundation.virtualWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.model.data.ModelData;

public class VirtualRenderWorld extends Level {
    // The model data of the block entity at pos, if there is one.
    public ModelData getModelData(BlockPos pos) {
        BlockEntity entity = getBlockEntity(pos);
        return entity == null ? ModelData.EMPTY : entity.getModelData();
    }
}

// Stand-in for Create's VirtualRenderWorld: only the members the mod calls.
package com.simibubi.create.foundation.virtualWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.model.data.ModelData;

public class VirtualRenderWorld extends Level {
    public ModelData getModelData(BlockPos pos) {
        return ModelData.EMPTY;
    }
}

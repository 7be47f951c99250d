// Stand-in for Create's CreateSceneBuilder: only the members the mod calls.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder baseSceneBuilder) {
        super(baseSceneBuilder.getScene());
    }

    @Override
    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public static class EffectInstructions extends SceneBuilder.EffectInstructions {
        /**
         * This stub shows nothing. Create plays a glue effect on that face in the scene.
         */
        public void superGlue(BlockPos pos, Direction side, boolean fullBlock) {
        }
    }
}

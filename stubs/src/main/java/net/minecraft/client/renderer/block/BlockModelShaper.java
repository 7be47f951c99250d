// Stand-in for Minecraft's BlockModelShaper: only the members the mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        return null;
    }
}

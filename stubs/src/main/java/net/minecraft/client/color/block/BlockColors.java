// Stand-in for Minecraft's BlockColors: the colour handlers by block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    // A block without a handler is untinted (-1).
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) colors.put(block, color);
    }
}

/*
 * Gives the copycat piston the telescoping piston's extension_mode property, with the same
 * SIMULTANEOUS default. It must declare the property itself because it extends the copycat class,
 * not TelescopingPistonBlock.
 */
package dev.eldedor.copycat;

import dev.eldedor.TelescopingMode;
import dev.eldedor.TelescopingPistonBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Copycat piston with the telescoping piston's extension mode. */
public final class CopycatTelescopingPistonBlock extends CopycatPistonBlock {
    public CopycatTelescopingPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(TelescopingPistonBlock.EXTENSION_MODE, TelescopingMode.SIMULTANEOUS));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Using the same property object lets code read the mode through
        // TelescopingPistonBlock.EXTENSION_MODE from either block.
        builder.add(TelescopingPistonBlock.EXTENSION_MODE);
    }
}

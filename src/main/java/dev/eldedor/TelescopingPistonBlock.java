/*
 * Adds a per-block extension_mode property to the modular piston, defaulting to SIMULTANEOUS. The
 * copycat telescoping piston reuses the same property object.
 */
package dev.eldedor;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A modular piston whose rods extend as three stages, in the order of its extension mode. */
public class TelescopingPistonBlock extends ModularPistonBlock {
    public static final EnumProperty<TelescopingMode> EXTENSION_MODE =
        EnumProperty.create("extension_mode", TelescopingMode.class);

    public TelescopingPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Setting the mode after super() fixes SIMULTANEOUS as the default instead of the
        // property's own starting value.
        registerDefaultState(defaultBlockState().setValue(EXTENSION_MODE, TelescopingMode.SIMULTANEOUS));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super keeps the piston's own properties, such as FACING, in the definition.
        super.createBlockStateDefinition(builder);
        builder.add(EXTENSION_MODE);
    }
}

package dev.eldedor;

import com.simibubi.create.content.contraptions.piston.PistonExtensionPoleBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A rod which can be assembled as a piston's pole or as a telescoping stage. */
public class ModularRodBlock extends PistonExtensionPoleBlock {
    /**
     * A rod assembled as a piston pole or as a telescoping stage.
     */
    public ModularRodBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Whether the state is one of this mod's placeable extension poles. */
    public static boolean isPlaceablePole(BlockState state) {
        return state.is(EldeDor.EXTENSION_POLE.get()) || state.is(EldeDor.COPYCAT_EXTENSION_POLE.get());
    }

    /**
     * An 8-pixel square cross-section, centred, running the full block along the facing axis.
     */
    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING).getAxis()) {
            case X -> box(0, 4, 4, 16, 12, 12);
            case Y -> box(4, 0, 4, 12, 16, 12);
            case Z -> box(4, 4, 0, 12, 12, 16);
        };
    }
}

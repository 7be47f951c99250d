/*
 * A mechanical piston head whose outline combines a full-length centred rod with a thicker square
 * plate at the end it faces. Everything else comes from the parent head block.
 */
package dev.eldedor;

import com.simibubi.create.content.contraptions.piston.MechanicalPistonHeadBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Piston head shaped as a thin rod with a plate at its facing end. */
public class ModularHeadBlock extends MechanicalPistonHeadBlock {
    public ModularHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Coordinates are in sixteenths of a block.
     */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.getValue(FACING);
        // The rod is 8 by 8 in cross-section, centred from 4 to 12, and spans the whole block
        // along the facing axis.
        VoxelShape rod = switch (facing.getAxis()) {
            case X -> box(0, 4, 4, 16, 12, 12);
            case Y -> box(4, 0, 4, 12, 16, 12);
            case Z -> box(4, 4, 0, 12, 12, 16);
        };
        // The plate is 14 by 14, from 1 to 15, and 4 deep, flush with the face the head points to.
        // For example, EAST puts it at x 12 to 16.
        VoxelShape plate = switch (facing) {
            case EAST -> box(12, 1, 1, 16, 15, 15);
            case WEST -> box(0, 1, 1, 4, 15, 15);
            case UP -> box(1, 12, 1, 15, 16, 15);
            case DOWN -> box(1, 0, 1, 15, 4, 15);
            case SOUTH -> box(1, 1, 12, 15, 15, 16);
            case NORTH -> box(1, 1, 0, 15, 15, 4);
        };
        // The union of the two shapes is used wherever this method supplies the outline.
        return Shapes.or(rod, plate);
    }
}

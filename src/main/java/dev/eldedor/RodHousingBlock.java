/*
 * A directional casing block whose only state is FACING, set at placement to point back toward the
 * player. HousingPoleMixin treats it as part of a modular piston's pole when the contraption
 * collects its extensions.
 */
package dev.eldedor;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Casing placed behind a piston. It counts as a pole of the piston's axis and stays in the world
 * while the rods pass through it.
 */
public class RodHousingBlock extends DirectionalBlock {
    /**
     * The codec is built from the constructor alone, so it carries only the block properties.
     */
    public static final MapCodec<RodHousingBlock> CODEC = simpleCodec(RodHousingBlock::new);

    public RodHousingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or setting it at placement would fail because the state
        // would lack that property.
        builder.add(FACING);
    }

    /** Faces the player, as a piston placed the same way does. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest looking direction is flipped, so a player looking down places the housing
        // facing UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }
}

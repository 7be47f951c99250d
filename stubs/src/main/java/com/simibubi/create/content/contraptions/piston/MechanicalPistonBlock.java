// Stand-in for Create's MechanicalPistonBlock: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class MechanicalPistonBlock extends DirectionalAxisKineticBlock implements IBE<MechanicalPistonBlockEntity> {
    public static final EnumProperty<PistonState> STATE = EnumProperty.create("state", PistonState.class);
    protected final boolean isSticky;

    public MechanicalPistonBlock(BlockBehaviour.Properties properties, boolean sticky) {
        super(properties);
        this.isSticky = sticky;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(STATE);
    }

    /**
     * Null in this stub; Create returns its registered mechanical piston block entity type.
     */
    @Override
    public BlockEntityType<? extends MechanicalPistonBlockEntity> getBlockEntityType() {
        return null;
    }

    /**
     * Fixed in this stub; Create reads this limit from its server config.
     */
    public static int maxAllowedPistonPoles() {
        return 64;
    }

    public static boolean isPiston(BlockState state) {
        return state.getBlock() instanceof MechanicalPistonBlock piston && !piston.isSticky;
    }

    public static boolean isStickyPiston(BlockState state) {
        return state.getBlock() instanceof MechanicalPistonBlock piston && piston.isSticky;
    }

    public static boolean isExtensionPole(BlockState state) {
        return AllBlocks.PISTON_EXTENSION_POLE.has(state);
    }

    public static boolean isPistonHead(BlockState state) {
        return AllBlocks.MECHANICAL_PISTON_HEAD.has(state);
    }

    public enum PistonState implements StringRepresentable {
        RETRACTED, MOVING, EXTENDED;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

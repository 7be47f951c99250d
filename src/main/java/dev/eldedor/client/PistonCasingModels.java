/*
 * Replaces baked block models during model baking. Every state of the three casing blocks gets a
 * Create CTModel driven by one shared CasingBehaviour, and every state of the seven copycat blocks
 * gets a CopycatPistonModel. The behaviour gives connected textures only to side faces, and only
 * between casing blocks lined up along their shared facing axis. A piston joins only to the block
 * directly behind it.
 */
package dev.eldedor.client;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTModel;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;
import com.simibubi.create.foundation.block.connected.SimpleCTBehaviour;

import dev.eldedor.ModularPistonBlock;
import dev.eldedor.RodHousingBlock;
import dev.eldedor.EldeDor;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;

/** Wraps piston casing models with connected textures and copycat blocks with copycat models. */
public final class PistonCasingModels {

    private PistonCasingModels() {
    }

    public static void wrap(ModelEvent.ModifyBakingResult event) {
        // One stateless behaviour instance is shared by all wrapped casing models.
        CasingBehaviour behaviour = new CasingBehaviour();
        for (Block block : new Block[]{EldeDor.HOUSING.get(), EldeDor.PISTON.get(), EldeDor.TELESCOPING_PISTON.get()}) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                ModelResourceLocation location = BlockModelShaper.stateToModelLocation(state);
                BakedModel base = event.getModels().get(location);
                // States without a baked model are skipped, and models that are already CTModel
                // are not wrapped a second time.
                if (base != null && !(base instanceof CTModel)) event.getModels().put(location, new CTModel(base, behaviour));
            }
        }
        for (Block block : new Block[]{EldeDor.COPYCAT_HOUSING.get(), EldeDor.COPYCAT_PISTON.get(),
                EldeDor.COPYCAT_TELESCOPING_PISTON.get(), EldeDor.COPYCAT_EXTENSION_POLE.get(),
                EldeDor.COPYCAT_INTERNAL_ROD.get(), EldeDor.COPYCAT_EXPOSED_ROD.get(),
                EldeDor.COPYCAT_HEAD.get()}) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                ModelResourceLocation location = BlockModelShaper.stateToModelLocation(state);
                BakedModel base = event.getModels().get(location);
                if (base != null && !(base instanceof CopycatPistonModel)) event.getModels().put(location,
                        new CopycatPistonModel(base));
            }
        }
    }

    /**
     * A static initializer, so it is set when the class loads, before wrap builds the
     * CasingBehaviour that reads it.
     */
    private static final CTSpriteShiftEntry KLAXIUM = CTSpriteShifter.getCT(AllCTTypes.OMNIDIRECTIONAL,
            ResourceLocation.fromNamespaceAndPath("let_it_walk", "block/klaxium_casing"),
            ResourceLocation.fromNamespaceAndPath("let_it_walk", "block/klaxium_casing_connected"));

    private static final class CasingBehaviour extends SimpleCTBehaviour {

        private CasingBehaviour() {
            super(KLAXIUM);
        }

        @Override
        public CTSpriteShiftEntry getShift(BlockState state, Direction face, TextureAtlasSprite sprite) {
            // Faces on the facing axis (the rod ends) return null and keep the base sprite; every
            // side face uses the connected texture.
            return face.getAxis() == state.getValue(RodHousingBlock.FACING).getAxis() ? null : KLAXIUM;
        }

        @Override
        public boolean connectsTo(BlockState state, BlockState other, BlockAndTintGetter level, BlockPos pos,
                                  BlockPos otherPos, Direction face) {
            if (!isCasing(other)) return false;
            Direction facing = state.getValue(RodHousingBlock.FACING);
            Direction otherFacing = other.getValue(RodHousingBlock.FACING);
            // Only side faces connect, and only when both blocks point along the same axis.
            if (face.getAxis() == facing.getAxis() || otherFacing.getAxis() != facing.getAxis()) return false;
            int dx = otherPos.getX() - pos.getX();
            int dy = otherPos.getY() - pos.getY();
            int dz = otherPos.getZ() - pos.getZ();
            // The neighbour must be one block away along the facing axis. Facing north (Z axis), a
            // block at dz = -1 gives a distance of 1 and choose = -1, so it passes; a block at dx
            // = 1 gives choose = 0 and is rejected.
            if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) != 1 || facing.getAxis().choose(dx, dy, dz) == 0) return false;
            // A piston connects only to the block behind it, opposite its facing; the next line
            // applies the same rule from the neighbour's side.
            if (state.getBlock() instanceof ModularPistonBlock && !otherPos.equals(pos.relative(facing.getOpposite()))) return false;
            if (other.getBlock() instanceof ModularPistonBlock && !pos.equals(otherPos.relative(otherFacing.getOpposite()))) return false;
            // Create's check for a block that would hide the seam between the two faces.
            return !isBeingBlocked(state, level, pos, otherPos, face);
        }

        private static boolean isCasing(BlockState state) {
            return state.getBlock() instanceof RodHousingBlock || state.getBlock() instanceof ModularPistonBlock;
        }
    }
}

// Stand-in for Create's PistonContraption: only the members the mod calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.TranslatingContraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.PistonType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

// Local positions are relative to the anchor, the block in front of the piston: the payload starts at
// the origin, the head sits one block back (inside the retracted piston) and the poles behind it.
public class PistonContraption extends TranslatingContraption {
    private static final int PAYLOAD_LIMIT = 64;
    protected int extensionLength;
    protected int initialExtensionProgress;
    protected Direction orientation;

    public PistonContraption() {
    }

    /**
     * The retract argument is ignored in this stub; Create keeps it for assembly.
     */
    public PistonContraption(Direction direction, boolean retract) {
        this.orientation = direction;
    }

    /**
     * Null in this stub; Create returns its piston contraption type.
     */
    @Override
    public ContraptionType getType() {
        return null;
    }

    @Override
    public boolean assemble(Level level, BlockPos pos) throws AssemblyException {
        if (!collectExtensions(level, pos, orientation)) return false;
        if (MechanicalPistonBlock.isStickyPiston(level.getBlockState(pos))) {
            BlockPos at = anchor;
            for (int i = 0; i < PAYLOAD_LIMIT && level.isLoaded(at) && !level.getBlockState(at).isAir(); i++) {
                add(level, at, level.getBlockState(at));
                at = at.relative(orientation);
            }
        }
        return true;
    }

    // Counts the extension poles on the piston's axis behind it; each gives one block of travel.
    protected boolean collectExtensions(Level level, BlockPos pos, Direction direction) throws AssemblyException {
        BlockState piston = level.getBlockState(pos);
        if (!MechanicalPistonBlock.isPiston(piston) && !MechanicalPistonBlock.isStickyPiston(piston)) return false;
        anchor = pos.relative(direction);
        initialExtensionProgress = 0;
        BlockPos at = pos.relative(direction.getOpposite());
        int poles = 0;
        for (BlockState state = level.getBlockState(at);
             PistonExtensionPoleBlock.PlacementHelper.get().matchesAxis(state, direction.getAxis());
             state = level.getBlockState(at)) {
            if (++poles > MechanicalPistonBlock.maxAllowedPistonPoles()) throw new AssemblyException();
            add(level, at, state);
            at = at.relative(direction.getOpposite());
        }
        if (poles == 0) return false;
        extensionLength = poles;
        BlockPos head = BlockPos.ZERO.relative(direction.getOpposite());
        getBlocks().put(head, new StructureTemplate.StructureBlockInfo(head, AllBlocks.MECHANICAL_PISTON_HEAD
                .getDefaultState().setValue(MechanicalPistonHeadBlock.FACING, direction)
                .setValue(BlockStateProperties.PISTON_TYPE,
                        MechanicalPistonBlock.isStickyPiston(piston) ? PistonType.STICKY : PistonType.DEFAULT), null));
        return true;
    }

    private void add(Level level, BlockPos world, BlockState state) {
        BlockPos local = world.subtract(anchor);
        BlockEntity entity = level.getBlockEntity(world);
        getBlocks().put(local, new StructureTemplate.StructureBlockInfo(local, state,
                entity == null ? null : entity.saveWithFullMetadata(level.registryAccess())));
        // A moving block's registered behaviour handles clicks on it.
        MovingInteractionBehaviour behaviour = MovingInteractionBehaviour.REGISTRY.get(state.getBlock());
        if (behaviour != null) getInteractors().put(local, behaviour);
    }

    // A head coming back onto its piston retracts into it instead of being placed.
    @Override
    protected boolean customBlockPlacement(LevelAccessor level, BlockPos pos, BlockState state) {
        BlockState there = level.getBlockState(pos);
        return MechanicalPistonBlock.isPistonHead(state)
                && (MechanicalPistonBlock.isPiston(there) || MechanicalPistonBlock.isStickyPiston(there));
    }

    @Override
    public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
        super.readNBT(level, tag, spawnData);
        extensionLength = tag.getInt("ExtensionLength");
        initialExtensionProgress = tag.getInt("InitialLength");
        if (tag.contains("Orientation")) orientation = Direction.values()[tag.getInt("Orientation")];
    }

    @Override
    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnData) {
        CompoundTag tag = super.writeNBT(registries, spawnData);
        tag.putInt("ExtensionLength", extensionLength);
        tag.putInt("InitialLength", initialExtensionProgress);
        if (orientation != null) tag.putInt("Orientation", orientation.ordinal());
        return tag;
    }
}

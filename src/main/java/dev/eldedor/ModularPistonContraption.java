/*
 * Extends Create's piston contraption so that its moving blocks use this mod's rods and head, with
 * copycat variants carrying shaft and head material NBT. assemble first records the copycat flag,
 * the telescoping mode and the material visuals from the controller, then delegates to super and
 * adds one block of head travel to extensionLength. readNBT applies the same adjustment unless
 * writeNBT's IncludesHeadTravel flag is present. removeBlocksFromWorld and readNBT both rewrite
 * the block map, then register shaft interactions and clear cached colliders. On placement,
 * exposed rods go back to the world as Create poles, while internal rods and housings stay
 * untouched.
 */
package dev.eldedor;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlock;
import com.simibubi.create.content.contraptions.piston.PistonContraption;

import dev.eldedor.copycat.CopycatHeadBlock;
import dev.eldedor.copycat.CopycatMaterialBlockEntity;
import dev.eldedor.copycat.CopycatPistonBlock;
import dev.eldedor.copycat.CopycatRodBlock;
import dev.eldedor.copycat.MaterialOwner;
import dev.eldedor.copycat.ShaftInteraction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public final class ModularPistonContraption extends PistonContraption {
    /**
     * Set from the controller block in assemble or from "CopycatPiston" in readNBT; selects
     * copycat rod and head variants and whether material NBT is attached.
     */
    private boolean copycat;
    /**
     * Null when the controller has no EXTENSION_MODE property, and then isTelescopingPart is
     * always false.
     */
    private TelescopingMode telescopingMode;
    /**
     * Serialized material data that movingInfo copies into each copycat moving block; empty until
     * assemble, readNBT or applyMovingMaterials fills it.
     */
    private CompoundTag shaftVisual = new CompoundTag();
    private CompoundTag headVisual = new CompoundTag();
    /**
     * Controller position, non-null only inside assemble (cleared in its finally block), so
     * housingAsPole returns the real state at any other time.
     */
    private BlockPos assemblingBase;

    public boolean isCopycat() { return copycat; }
    public TelescopingMode telescopingMode() { return telescopingMode; }
    /**
     * extensionLength here already includes the extra block of head travel added in assemble or
     * readNBT.
     */
    public int maxTravel() { return extensionLength; }
    /**
     * One block against orientation from the local origin, e.g. orientation UP gives (0,-1,0).
     */
    public BlockPos headPosition() { return BlockPos.ZERO.relative(orientation.getOpposite()); }

    /**
     * Only the head block at headPosition, or a rod lying on the axis beyond it, counts, and only
     * when a telescoping mode was recorded.
     */
    public boolean isTelescopingPart(BlockPos local, BlockState state) {
        if (telescopingMode == null) return false;
        return state.getBlock() instanceof ModularHeadBlock && local.equals(headPosition())
            || state.getBlock() instanceof ModularRodBlock && isBehindHead(local);
    }

    public ModularPistonContraption() {}
    public ModularPistonContraption(Direction direction, boolean retract) {
        super(direction, retract);
    }

    @Override public ContraptionType getType() { return EldeDor.CONTRAPTION.get(); }
    /**
     * Adds the anchor and then shifts by the initial extension, e.g. local (0,0,0), anchor
     * (10,64,10), EAST, progress 2 gives (12,64,10).
     */
    public BlockPos originalPosition(BlockPos local) {
        return local.offset(anchor).relative(orientation, initialExtensionProgress);
    }
    /**
     * The controller sits one block behind the anchor along orientation.
     */
    public boolean isControllerAt(BlockPos pos) { return pos.equals(anchor.relative(orientation, -1)); }
    /**
     * E.g. offset 3.5, initial progress 2, EAST gives (1.5,0,0).
     */
    public Vec3 restTravel(float offset) {
        return Vec3.atLowerCornerOf(orientation.getNormal()).scale(offset - initialExtensionProgress);
    }
    /**
     * Linear scan of every block, matching payload blocks by their original world position.
     */
    public boolean containsPayload(BlockPos original) {
        return getBlocks().values().stream()
            .anyMatch(info -> WalkerMovingStructure.payload(info) && originalPosition(info.pos()).equals(original));
    }

    /**
     * While assembling, reports a rod housing as a Create extension pole facing orientation, but
     * only if the housing's facing is on the same axis and it lies strictly behind the base, e.g.
     * orientation UP, base y=64, housing y=62 gives (62-64)*1 = -2 < 0 and is substituted, while
     * y=66 gives 2 and is not. Any other case returns the real state.
     */
    public BlockState housingAsPole(Level level, BlockPos pos) {
        BlockState actual = level.getBlockState(pos);
        // The null checks come first because the distance term uses orientation and
        // assemblingBase.
        if (!(actual.getBlock() instanceof RodHousingBlock) || orientation == null || assemblingBase == null
            || orientation.getAxis().choose(pos.getX()-assemblingBase.getX(), pos.getY()-assemblingBase.getY(), pos.getZ()-assemblingBase.getZ())
                * orientation.getAxisDirection().getStep() >= 0
            || actual.getValue(RodHousingBlock.FACING).getAxis() != orientation.getAxis()) return actual;
        return AllBlocks.PISTON_EXTENSION_POLE.getDefaultState().setValue(RodHousingBlock.FACING, orientation);
    }

    @Override public boolean assemble(Level level, BlockPos pos) throws AssemblyException {
        assemblingBase = pos;
        BlockState controller = level.getBlockState(pos);
        copycat = controller.getBlock() instanceof CopycatPistonBlock;
        telescopingMode = controller.hasProperty(TelescopingPistonBlock.EXTENSION_MODE)
            ? controller.getValue(TelescopingPistonBlock.EXTENSION_MODE) : null;
        // Visuals are captured only from a copycat controller whose block entity owns materials;
        // otherwise the previous values remain.
        if (copycat && level.getBlockEntity(pos) instanceof MaterialOwner owner) {
            shaftVisual = owner.materials().shaft.write(level.registryAccess(), true);
            headVisual = owner.materials().head.write(level.registryAccess(), true);
        }
        // The finally block clears assemblingBase even when super returns false or throws
        // AssemblyException.
        try {
            if (!super.assemble(level, pos)) return false;
            // E.g. 4 rod blocks of travel become 5, while 0 stays 0.
            extensionLength = MotionMath.withHeadTravel(extensionLength);
            return true;
        } finally {
            assemblingBase = null;
        }
    }

    @Override public void removeBlocksFromWorld(Level level, BlockPos offset) {
        super.removeBlocksFromWorld(level, offset);
        // Swap Create's poles and head for this mod's rods and head; rods that sat inside a housing become internal rods.
        getBlocks().replaceAll((local, info) -> {
            // Super has already removed the moved blocks, but customBlockRemoval returns true at
            // housing positions, so a housing still found at the original position marks a rod
            // that sat inside it.
            BlockPos original = originalPosition(local);
            // Copycat poles fitted behind the head keep their state and only get fresh material
            // NBT.
            if (isFittedCopycatPole(info))
                return movingInfo(local, info.state(), level);
            if (AllBlocks.PISTON_EXTENSION_POLE.has(info.state())) {
                var block = copycat ? level.getBlockState(original).getBlock() instanceof RodHousingBlock
                        ? EldeDor.COPYCAT_INTERNAL_ROD.get()
                        : EldeDor.COPYCAT_EXPOSED_ROD.get()
                    : level.getBlockState(original).getBlock() instanceof RodHousingBlock
                        ? EldeDor.INTERNAL_ROD.get()
                        : EldeDor.EXPOSED_ROD.get();
                BlockState skin = block.defaultBlockState().setValue(RodHousingBlock.FACING, orientation);
                // Copycat rods get material NBT from movingInfo; plain rods keep the pole's NBT.
                return copycat ? movingInfo(local, skin, level)
                    : new StructureTemplate.StructureBlockInfo(local, skin, info.nbt());
            }
            // Every remaining block goes through skinHead, which returns non-head blocks
            // unchanged.
            return skinHead(info, level);
        });
        // Interactions and colliders depend on the rewritten states, so they are refreshed only
        // after the replacement; a null cache forces colliders to be rebuilt.
        registerShaftInteractions();
        cachedColliders = null;
    }

    /**
     * Keeps the Create head's FACING and PISTON_TYPE so the replacement head points and renders
     * the same way.
     */
    private StructureTemplate.StructureBlockInfo skinHead(StructureTemplate.StructureBlockInfo info, Level level) {
        if (!AllBlocks.MECHANICAL_PISTON_HEAD.has(info.state())) return info;
        var block = copycat ? EldeDor.COPYCAT_HEAD.get() : EldeDor.PISTON_HEAD.get();
        BlockState skin = block.defaultBlockState()
            .setValue(RodHousingBlock.FACING, info.state().getValue(RodHousingBlock.FACING))
            .setValue(BlockStateProperties.PISTON_TYPE, info.state().getValue(BlockStateProperties.PISTON_TYPE));
        return copycat ? movingInfo(info.pos(), skin, level)
            : new StructureTemplate.StructureBlockInfo(info.pos(), skin, info.nbt());
    }

    /**
     * Builds a throwaway material block entity at the local position, loads both current visuals
     * into it and stores its full metadata as the block's NBT, so shaftVisual and headVisual must
     * be set before calling.
     */
    private StructureTemplate.StructureBlockInfo movingInfo(BlockPos local, BlockState state, Level level) {
        var renderData = new CopycatMaterialBlockEntity(local, state);
        renderData.materials().shaft.read(shaftVisual, level.registryAccess());
        renderData.materials().head.read(headVisual, level.registryAccess());
        return new StructureTemplate.StructureBlockInfo(local, state, renderData.saveWithFullMetadata(level.registryAccess()));
    }

    /**
     * Adds entries for matching blocks only; existing interactors are left in place.
     */
    private void registerShaftInteractions() {
        getBlocks().forEach((local, info) -> {
            if (usesPistonMaterials(info)) getInteractors().put(local, ShaftInteraction.INSTANCE);
        });
    }

    private boolean isFittedCopycatPole(StructureTemplate.StructureBlockInfo info) {
        return info.state().is(EldeDor.COPYCAT_EXTENSION_POLE.get()) && isBehindHead(info.pos());
    }

    /**
     * Signed distance along orientation must be below -1 (past the head at -1) and the position
     * must lie exactly on the axis, e.g. NORTH (step -1): (0,0,3) gives -3 and passes, (1,0,3)
     * fails the equality.
     */
    private boolean isBehindHead(BlockPos local) {
        int distance = orientation.getAxis().choose(local.getX(), local.getY(), local.getZ())
            * orientation.getAxisDirection().getStep();
        return distance < -1 && local.equals(BlockPos.ZERO.relative(orientation, distance));
    }

    private boolean usesPistonMaterials(StructureTemplate.StructureBlockInfo info) {
        // Copycat extension poles count only when fitted behind the head; copycat rods and heads
        // always count.
        if (info.state().is(EldeDor.COPYCAT_EXTENSION_POLE.get())) return isFittedCopycatPole(info);
        return info.state().getBlock() instanceof CopycatRodBlock
            || info.state().getBlock() instanceof CopycatHeadBlock;
    }

    /**
     * Expects "Shaft" and "Head" compounds; a missing key reads as an empty compound. Copies are
     * stored so the caller's tag is not shared.
     */
    public void applyMovingMaterials(CompoundTag visual, Level level) {
        if (!copycat) return;
        shaftVisual = visual.getCompound("Shaft").copy();
        headVisual = visual.getCompound("Head").copy();
        getBlocks().replaceAll((local, info) ->
            usesPistonMaterials(info) ? movingInfo(local, info.state(), level) : info);
        // A client contraption that already has an entity is reset so it picks up the new block
        // NBT.
        if (level.isClientSide && entity != null) resetClientContraption();
    }

    @Override public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
        super.readNBT(level, tag, spawnData);
        // Data without the flag gets head travel added once; writeNBT always sets the flag, so a
        // save and reload does not add it twice.
        if (!tag.getBoolean(MotionMath.HEAD_TRAVEL_TAG)) {
            extensionLength = MotionMath.withHeadTravel(extensionLength);
        }
        copycat = tag.getBoolean("CopycatPiston");
        // A missing or unknown name gives null, the same as a controller without a mode.
        telescopingMode = TelescopingMode.CODEC.byName(tag.getString("TelescopingMode"));
        shaftVisual = tag.getCompound("ShaftVisual").copy();
        headVisual = tag.getCompound("HeadVisual").copy();
        // Poles read back from NBT become exposed rods; piston heads get this mod's head.
        getBlocks().replaceAll((local, info) ->
            AllBlocks.PISTON_EXTENSION_POLE.has(info.state())
                ? new StructureTemplate.StructureBlockInfo(local,
                    EldeDor.EXPOSED_ROD.get().defaultBlockState()
                        .setValue(RodHousingBlock.FACING, info.state().getValue(RodHousingBlock.FACING)), info.nbt())
                : skinHead(info, level));
        // Rebuilds the material NBT of copycat parts from the visuals just read.
        if (copycat) {
            var materials = new CompoundTag();
            materials.put("Shaft", shaftVisual.copy());
            materials.put("Head", headVisual.copy());
            applyMovingMaterials(materials, level);
        }
        registerShaftInteractions();
        cachedColliders = null;
    }

    @Override public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnData) {
        var tag = super.writeNBT(registries, spawnData);
        tag.putBoolean(MotionMath.HEAD_TRAVEL_TAG, true);
        // Omitted when null, which readNBT turns back into null.
        if (telescopingMode != null) tag.putString("TelescopingMode", telescopingMode.getSerializedName());
        if (copycat) {
            tag.putBoolean("CopycatPiston", true);
            tag.put("ShaftVisual", shaftVisual.copy());
            tag.put("HeadVisual", headVisual.copy());
        }
        return tag;
    }

    @Override protected boolean customBlockRemoval(LevelAccessor level, BlockPos pos, BlockState state) {
        // Returning true here makes the contraption leave rod housings in the world.
        if (level.getBlockState(pos).getBlock() instanceof RodHousingBlock) return true;
        return super.customBlockRemoval(level, pos, state);
    }

    @Override protected boolean customBlockPlacement(LevelAccessor level, BlockPos pos, BlockState state) {
        // Internal rods are not placed, since their housing still occupies that position.
        if (state.is(EldeDor.INTERNAL_ROD.get()) || state.is(EldeDor.COPYCAT_INTERNAL_ROD.get())) return true;
        if (state.is(EldeDor.EXPOSED_ROD.get()) || state.is(EldeDor.COPYCAT_EXPOSED_ROD.get())) {
            BlockState original = AllBlocks.PISTON_EXTENSION_POLE.getDefaultState()
                .setValue(RodHousingBlock.FACING, state.getValue(RodHousingBlock.FACING));
            // If super does not place the pole, it is set directly with UPDATE_ALL and
            // UPDATE_KNOWN_SHAPE.
            if (!super.customBlockPlacement(level, pos, original)) level.setBlock(pos, original, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
            return true;
        }
        if (MechanicalPistonBlock.isPistonHead(state)) {
            BlockPos controllerPos = anchor.relative(orientation, -1);
            // The head is not placed when the controller position no longer holds a
            // ModularPistonBlock with a live block entity.
            if (!(level.getBlockState(controllerPos).getBlock() instanceof ModularPistonBlock)
                || level.getBlockEntity(controllerPos) == null || level.getBlockEntity(controllerPos).isRemoved()) {
                return true;
            }
        }
        return super.customBlockPlacement(level, pos, state);
    }
}

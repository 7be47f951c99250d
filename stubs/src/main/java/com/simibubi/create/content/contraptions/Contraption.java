// Stand-in for Create's Contraption: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.content.contraptions.render.ClientContraption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

public abstract class Contraption {
    public AbstractContraptionEntity entity;
    public BlockPos anchor;
    protected List<AABB> cachedColliders;
    private final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new HashMap<>();
    private final Map<BlockPos, MovingInteractionBehaviour> interactors = new HashMap<>();
    private final AtomicReference<ClientContraption> clientContraption = new AtomicReference<>();

    public abstract boolean assemble(Level level, BlockPos pos) throws AssemblyException;

    public abstract ContraptionType getType();

    public Map<BlockPos, StructureTemplate.StructureBlockInfo> getBlocks() {
        return blocks;
    }

    public Map<BlockPos, MovingInteractionBehaviour> getInteractors() {
        return interactors;
    }

    public void removeBlocksFromWorld(Level level, BlockPos offset) {
    }

    protected boolean customBlockRemoval(LevelAccessor level, BlockPos pos, BlockState state) {
        return false;
    }

    protected boolean customBlockPlacement(LevelAccessor level, BlockPos pos, BlockState state) {
        return false;
    }

    public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
    }

    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnData) {
        return new CompoundTag();
    }

    public void tickStorage(AbstractContraptionEntity entity) {
    }

    public void resetClientContraption() {
    }

    public Level getContraptionWorld() {
        return null;
    }

    public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
        return null;
    }
}

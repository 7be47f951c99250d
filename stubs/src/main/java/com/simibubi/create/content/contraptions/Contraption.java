// Stand-in for Create's Contraption: only the members the mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.contraptions.render.ClientContraption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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

    // Takes out of the world each block still standing where it was collected, unless removed by custom means.
    public void removeBlocksFromWorld(Level level, BlockPos offset) {
        blocks.forEach((local, info) -> {
            BlockPos pos = local.offset(anchor).offset(offset);
            if (level.getBlockState(pos) == info.state() && !customBlockRemoval(level, pos, info.state()))
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        });
    }

    // Puts the blocks back, shifted by offset from where they were collected, with their block entity data.
    public void addBlocksToWorld(Level level, BlockPos offset) {
        blocks.forEach((local, info) -> {
            BlockPos pos = local.offset(anchor).offset(offset);
            if (info.state().isAir() || customBlockPlacement(level, pos, info.state())) return;
            level.setBlock(pos, info.state(), Block.UPDATE_ALL);
            BlockEntity entity = level.getBlockEntity(pos);
            if (entity != null && info.nbt() != null) entity.loadWithComponents(info.nbt(), level.registryAccess());
        });
    }

    protected boolean customBlockRemoval(LevelAccessor level, BlockPos pos, BlockState state) {
        return false;
    }

    protected boolean customBlockPlacement(LevelAccessor level, BlockPos pos, BlockState state) {
        return false;
    }

    // A contraption of the type its data names, read from that data.
    public static Contraption fromNBT(Level level, CompoundTag tag, boolean spawnData) {
        HolderLookup<ContraptionType> types = level.registryAccess().lookupOrThrow(CreateRegistries.CONTRAPTION_TYPE);
        Contraption contraption = types.get(ResourceLocation.parse(tag.getString("Type"))).factory.get();
        contraption.readNBT(level, tag, spawnData);
        return contraption;
    }

    public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
        // Interactors are not rebuilt here, whereas Create restores them when reading.
        blocks.clear();
        HolderLookup<Block> lookup = level.registryAccess().lookupOrThrow(Registries.BLOCK);
        for (Tag entry : tag.getList("Blocks", 10)) {
            CompoundTag block = (CompoundTag) entry;
            BlockPos local = readPos(block);
            blocks.put(local, new StructureTemplate.StructureBlockInfo(local,
                    NbtUtils.readBlockState(lookup, block.getCompound("State")),
                    block.contains("Data") ? block.getCompound("Data") : null));
        }
        anchor = tag.contains("Anchor") ? readPos(tag.getCompound("Anchor")) : null;
    }

    @SuppressWarnings("unchecked")
    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnData) {
        // Writes only the type, blocks and anchor, a far simpler layout than Create's, which also
        // saves seats, storage and other state.
        CompoundTag tag = new CompoundTag();
        tag.putString("Type", ((Registry<ContraptionType>) registries.lookupOrThrow(CreateRegistries.CONTRAPTION_TYPE))
                .getKey(getType()).toString());
        ListTag list = new ListTag();
        blocks.forEach((local, info) -> {
            CompoundTag block = writePos(local);
            block.put("State", NbtUtils.writeBlockState(info.state()));
            if (info.nbt() != null) block.put("Data", info.nbt().copy());
            list.add(block);
        });
        tag.put("Blocks", list);
        if (anchor != null) tag.put("Anchor", writePos(anchor));
        return tag;
    }

    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("X", pos.getX());
        tag.putInt("Y", pos.getY());
        tag.putInt("Z", pos.getZ());
        return tag;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z"));
    }

    /**
     * Empty here, whereas Create ticks the contraption's mounted storage.
     */
    public void tickStorage(AbstractContraptionEntity entity) {
    }

    // The client's view of this contraption, made when first asked for after a reset.
    public ClientContraption getOrCreateClientContraptionLazy() {
        return clientContraption.updateAndGet(client -> client != null ? client : new ClientContraption(this));
    }

    public void resetClientContraption() {
        clientContraption.set(null);
    }

    public Level getContraptionWorld() {
        // Always null here, whereas Create builds and returns the contraption's virtual level.
        return null;
    }

    // The block entity at localPos in the client's view of this contraption.
    public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
        ClientContraption client = clientContraption.get();
        return client == null ? null : client.getRenderLevel().getBlockEntity(localPos);
    }
}

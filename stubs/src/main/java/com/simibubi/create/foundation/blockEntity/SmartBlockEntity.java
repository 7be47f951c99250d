// Stand-in for Create's SmartBlockEntity: only the members the mod calls.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private boolean chunkUnloaded;
    private boolean initialized;
    private List<BlockEntityBehaviour> behaviours;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    // Behaviours are gathered on first use, once the subclass is fully constructed.
    private List<BlockEntityBehaviour> behaviours() {
        if (behaviours == null) {
            behaviours = new ArrayList<>();
            addBehaviours(behaviours);
        }
        return behaviours;
    }

    public void tick() {
        if (!initialized && level != null) {
            initialized = true;
            initialize();
        }
        for (BlockEntityBehaviour behaviour : behaviours()) behaviour.tick();
    }

    public void initialize() {
        for (BlockEntityBehaviour behaviour : behaviours()) behaviour.initialize();
    }

    public void remove() {
        for (BlockEntityBehaviour behaviour : behaviours()) behaviour.unload();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        remove();
    }

    public void onChunkUnloaded() {
        chunkUnloaded = true;
    }

    public boolean isChunkUnloaded() {
        return chunkUnloaded;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }

    /**
     * Only saving reaches here, with clientPacket false, because this stub builds no update tag.
     * Create also writes with clientPacket true to sync clients.
     */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours()) behaviour.write(tag, registries, clientPacket);
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours()) behaviour.read(tag, registries, clientPacket);
    }

    /**
     * This stub does nothing here. Create's sendData pushes the block entity's data to clients
     * through a block update.
     */
    public void sendData() {
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BlockEntityBehaviour.BehaviourType<T> type) {
        for (BlockEntityBehaviour behaviour : behaviours()) if (behaviour.getType() == type) return (T) behaviour;
        return null;
    }
}

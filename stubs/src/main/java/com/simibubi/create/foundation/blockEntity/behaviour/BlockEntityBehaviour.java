// Stand-in for Create's BlockEntityBehaviour: only the members the mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    // On the block entity's first tick in a level.
    public void initialize() {
    }

    public void tick() {
    }

    // When the block entity is removed.
    public void unload() {
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public static class BehaviourType<T extends BlockEntityBehaviour> {
    }
}

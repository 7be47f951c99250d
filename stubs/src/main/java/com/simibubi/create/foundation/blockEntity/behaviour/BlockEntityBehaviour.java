// Stand-in for Create's BlockEntityBehaviour: only the members the mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    public void tick() {
    }

    public static class BehaviourType<T extends BlockEntityBehaviour> {
    }
}

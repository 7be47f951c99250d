// Stand-in for Create's KineticBlockEntity: only the members the mod calls.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends SmartBlockEntity {
    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Always 0 in this stub, while Create returns the block's current rotational speed.
     */
    public float getSpeed() {
        return 0;
    }

    public void onSpeedChanged(float previousSpeed) {
    }
}

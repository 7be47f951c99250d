// Stand-in for Create's RedstoneLinkBlockEntity: only the members the mod calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

// A transmitter sends the strength last given to transmit; a receiver is powered while its
// network's strength is above 0.
public class RedstoneLinkBlockEntity extends SmartBlockEntity {
    private int transmittedSignal;

    public RedstoneLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // Create passes the two frequency slot positions here. This stub passes null for both.
        behaviours.add(getBlockState().getValue(RedstoneLinkBlock.RECEIVER)
            ? LinkBehaviour.receiver(this, null, power -> level.setBlockAndUpdate(worldPosition,
                getBlockState().setValue(RedstoneLinkBlock.POWERED, power > 0)))
            : LinkBehaviour.transmitter(this, null, () -> transmittedSignal));
    }

    public void transmit(int strength) {
        transmittedSignal = strength;
        getBehaviour(LinkBehaviour.TYPE).notifySignalChange();
    }
}

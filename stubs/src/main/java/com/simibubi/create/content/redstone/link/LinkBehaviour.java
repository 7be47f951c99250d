// Stand-in for Create's LinkBehaviour: only the members the mod calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import java.util.function.IntConsumer;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.tuple.Pair;

public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>();
    private RedstoneLinkNetworkHandler.Frequency frequencyFirst = RedstoneLinkNetworkHandler.Frequency.EMPTY;
    private RedstoneLinkNetworkHandler.Frequency frequencyLast = RedstoneLinkNetworkHandler.Frequency.EMPTY;

    protected LinkBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public static LinkBehaviour receiver(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots,
                                         IntConsumer signalCallback) {
        return new LinkBehaviour(be);
    }

    public void setFrequency(boolean first, ItemStack stack) {
        if (first) frequencyFirst = RedstoneLinkNetworkHandler.Frequency.of(stack);
        else frequencyLast = RedstoneLinkNetworkHandler.Frequency.of(stack);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void notifySignalChange() {
    }

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    @Override
    public int getTransmittedStrength() {
        return 0;
    }

    @Override
    public void setReceivedStrength(int power) {
    }

    @Override
    public boolean isListening() {
        return true;
    }

    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public BlockPos getLocation() {
        return blockEntity.getBlockPos();
    }
}

// Stand-in for Create's LinkBehaviour: only the members the mod calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.Create;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;

// A block entity's link on Create's network: a receiver passes the network's strength to its
// callback, a transmitter reads its strength from its supplier.
public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>();
    private RedstoneLinkNetworkHandler.Frequency frequencyFirst = RedstoneLinkNetworkHandler.Frequency.EMPTY;
    private RedstoneLinkNetworkHandler.Frequency frequencyLast = RedstoneLinkNetworkHandler.Frequency.EMPTY;
    private final IntConsumer signalCallback;
    private final IntSupplier transmission;

    protected LinkBehaviour(SmartBlockEntity be, IntConsumer signalCallback, IntSupplier transmission) {
        super(be);
        this.signalCallback = signalCallback;
        this.transmission = transmission;
    }

    /**
     * Both factories ignore slots in this stub, while Create uses the pair to place the two
     * frequency slots on the block.
     */
    public static LinkBehaviour receiver(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots,
                                         IntConsumer signalCallback) {
        return new LinkBehaviour(be, signalCallback, null);
    }

    public static LinkBehaviour transmitter(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots,
                                            IntSupplier transmission) {
        return new LinkBehaviour(be, null, transmission);
    }

    // Network calls are made on the server only.
    private boolean onServer() {
        Level level = blockEntity.getLevel();
        return level != null && !level.isClientSide;
    }

    @Override
    public void initialize() {
        if (onServer()) Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(blockEntity.getLevel(), this);
    }

    @Override
    public void unload() {
        if (onServer()) Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(blockEntity.getLevel(), this);
    }

    // The link leaves the network under its old pair and joins under the new one.
    public void setFrequency(boolean first, ItemStack stack) {
        RedstoneLinkNetworkHandler.Frequency frequency = RedstoneLinkNetworkHandler.Frequency.of(stack);
        if (frequency.equals(first ? frequencyFirst : frequencyLast)) return;
        unload();
        if (first) frequencyFirst = frequency;
        else frequencyLast = frequency;
        blockEntity.sendData();
        initialize();
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void notifySignalChange() {
        if (onServer()) Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(blockEntity.getLevel(), this);
    }

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    @Override
    public int getTransmittedStrength() {
        return isListening() ? 0 : transmission.getAsInt();
    }

    @Override
    public void setReceivedStrength(int power) {
        if (isListening()) signalCallback.accept(power);
    }

    @Override
    public boolean isListening() {
        return signalCallback != null;
    }

    @Override
    public boolean isAlive() {
        Level level = blockEntity.getLevel();
        return level != null && !blockEntity.isRemoved() && !blockEntity.isChunkUnloaded()
                && level.getBlockEntity(getLocation()) == blockEntity;
    }

    @Override
    public BlockPos getLocation() {
        return blockEntity.getBlockPos();
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("FrequencyFirst", frequencyFirst.getStack().save(registries));
        tag.put("FrequencyLast", frequencyLast.getStack().save(registries));
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        frequencyFirst = RedstoneLinkNetworkHandler.Frequency.of(
                ItemStack.parseOptional(registries, tag.getCompound("FrequencyFirst")));
        frequencyLast = RedstoneLinkNetworkHandler.Frequency.of(
                ItemStack.parseOptional(registries, tag.getCompound("FrequencyLast")));
    }
}

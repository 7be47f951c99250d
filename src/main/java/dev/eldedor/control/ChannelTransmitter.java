/*
 * Publishes one row of a control extension on Create's redstone link network as an endpoint that
 * only transmits. Each call to tick() reads the row's frequency pair and configured flag from the
 * owner. It leaves the network when the row is unconfigured or its frequency changed, and
 * otherwise joins once and then pushes updates. The signal is owner.signal(row), read at each
 * query. isAlive requires the owner to still be the block entity at its position.
 */
package dev.eldedor.control;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * One row of an extension as a transmitter on Create's redstone link network.
 * The strength is read live from the owner.
 */
final class ChannelTransmitter implements IRedstoneLinkable {
    private final ControlExtensionBlockEntity owner;
    private final int row;
    private Couple<RedstoneLinkNetworkHandler.Frequency> key =
            Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY,
                    RedstoneLinkNetworkHandler.Frequency.EMPTY);
    /**
     * registered tracks network membership, and tick() and detach() keep it in step with the
     * handler calls.
     */
    private boolean registered;
    /**
     * Strength seen at the previous tick, so an update is pushed as soon as it changes.
     */
    private int lastStrength;

    ChannelTransmitter(ControlExtensionBlockEntity owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    void tick() {
        Level level = owner.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        Couple<RedstoneLinkNetworkHandler.Frequency> next = owner.channel(row);
        boolean configured = owner.configured(row);
        // Leave the old frequency first: a stale transmitter would keep
        // driving the previous key.
        if (registered && (!configured || !key.equals(next))) {
            detach();
        }
        key = next;
        if (!configured) {
            return;
        }
        int strength = getTransmittedStrength();
        if (!registered) {
            registered = true;
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
        } else if (lastStrength != strength || level.getGameTime() % 5 == 0) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
        }
        lastStrength = strength;
    }

    void detach() {
        if (registered && owner.getLevel() != null && !owner.getLevel().isClientSide) {
            registered = false;
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(owner.getLevel(), this);
        }
    }

    // === IRedstoneLinkable ===

    public int getTransmittedStrength() {
        return owner.signal(row);
    }

    /**
     * Incoming signals are ignored, and with isListening false this row only transmits.
     */
    public void setReceivedStrength(int power) {
    }

    public boolean isListening() {
        return false;
    }

    public boolean isAlive() {
        return registered && !owner.isRemoved() && !owner.isChunkUnloaded()
                && owner.getLevel() != null
                && owner.getLevel().getBlockEntity(owner.getBlockPos()) == owner;
    }

    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return key;
    }

    public BlockPos getLocation() {
        return owner.getBlockPos();
    }
}

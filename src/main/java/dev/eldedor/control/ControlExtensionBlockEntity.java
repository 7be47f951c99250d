/*
 * Stores four rows of link settings (two frequency items, a label, an extend key and a retract key
 * per row) and turns packed input bits from one pilot into per-row signal strengths. Those
 * strengths are pushed out by one ChannelTransmitter per row. receive claims the block for a
 * player under a time lease, remembers the sending station and re-ticks every transmitter at once.
 * tick refreshes the block's connection state and drops inputs once the station detaches. Any
 * frequency edit resets inputs and resyncs clients. read restores the settings with that reset
 * suppressed, then clears the lease.
 */
package dev.eldedor.control;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.eldedor.EldeDor;
import dev.eldedor.MotionMath;

import java.util.List;
import java.util.UUID;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ControlExtensionBlockEntity extends SmartBlockEntity {
    public static final int ROWS = 4;

    /**
     * Row r uses slots r*2 and r*2+1 for its two frequency items, so row 2 uses slots 4 and 5.
     */
    public final SimpleContainer frequencies = new SimpleContainer(ROWS * 2);
    public final String[] labels = {"Piston 1", "Piston 2", "Piston 3", "Piston 4"};
    /**
     * Key codes per row; read passes stored values through validKey, so out-of-range codes come
     * back as -1.
     */
    public final int[] extendKeys = {328, 329, 327, 326};
    public final int[] retractKeys = {322, 323, 321, 324};

    /**
     * Filled in the constructor with each row's index and ticked after every input or
     * configuration change as well as on each server tick.
     */
    private final ChannelTransmitter[] transmitters = new ChannelTransmitter[ROWS];
    /**
     * Two bits per row with row 0 in the lowest bits; receive keeps only the low 8 bits.
     */
    private int inputs;
    /**
     * Game time when the current inputs and the pilot's claim lapse; signal reads 0 from this tick
     * on.
     */
    private long expires;
    private UUID pilot;
    private BlockPos station;
    /**
     * True only while read restores slots, so the listener does not treat restored items as edits.
     */
    private boolean loading;

    public ControlExtensionBlockEntity(final BlockPos pos, final BlockState state) {
        super(EldeDor.CONTROL_EXTENSION_ENTITY.get(), pos, state);
        for (int index = 0; index < ROWS; index++) transmitters[index] = new ChannelTransmitter(this, index);
        // Any slot change outside read clears live inputs, so a row never keeps driving on a
        // channel that was just changed.
        frequencies.addListener(ignored -> {
            if (!loading) configurationChanged();
        });
    }

    @Override public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {}

    /**
     * A row emits only when both frequency items are set.
     */
    public boolean configured(final int row) {
        return !frequencies.getItem(row * 2).isEmpty() && !frequencies.getItem(row * 2 + 1).isEmpty();
    }

    public Couple<RedstoneLinkNetworkHandler.Frequency> channel(final int row) {
        return Couple.create(RedstoneLinkNetworkHandler.Frequency.of(frequencies.getItem(row * 2)),
                RedstoneLinkNetworkHandler.Frequency.of(frequencies.getItem(row * 2 + 1)));
    }

    /**
     * Example with inputs 0b01100001: row 0 holds bits 01 and gives 15 (extend), row 1 holds 00
     * and gives 0, row 2 holds 10 and gives 1 (retract), row 3 holds 01 and gives 15. Bits 11 also
     * give 0.
     */
    public int signal(final int row) {
        if (level == null || level.getGameTime() >= expires || !configured(row)) return 0;
        final int value = inputs >>> row * 2 & 0b11;
        return value == 1 ? 15 : value == 2 ? 1 : 0;
    }

    /** Two input bits per row (1 = extend, 2 = retract) received from one Pilot Controls player. */
    public boolean receive(final UUID player, final BlockPos controls, final int values) {
        // The client side is always refused. A different player is refused only while the current
        // lease is still running, and the current pilot can always renew.
        if (level == null || level.isClientSide || pilot != null && !pilot.equals(player)
                && level.getGameTime() < expires) return false;
        // Inputs are accepted only from a station attached to this block.
        if (!ControlConnections.attached(level, controls, worldPosition)) return false;
        pilot = player;
        station = controls.immutable();
        inputs = values & 0xff;
        expires = level.getGameTime() + MotionMath.INPUT_LEASE_TICKS;
        // Transmitters tick right away so new inputs take effect without waiting for the next
        // block tick.
        for (final ChannelTransmitter transmitter : transmitters) transmitter.tick();
        return true;
    }

    /**
     * Clearing expires makes signal return 0 for every row. The server then syncs clients and
     * re-ticks the transmitters so listeners drop to 0 at once.
     */
    public void configurationChanged() {
        inputs = 0;
        expires = 0L;
        setChanged();
        if (level != null && !level.isClientSide) {
            sendData();
            for (final ChannelTransmitter transmitter : transmitters) transmitter.tick();
        }
    }

    @Override public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;
        // The connection state is recomputed once every 20 ticks, and setBlock runs only when a
        // different state object comes back.
        if (level.getGameTime() % 20L == 0L) {
            final BlockState current = getBlockState();
            final BlockState updated = ControlExtensionBlock.connections(current, level, worldPosition);
            if (updated != current) level.setBlock(worldPosition, updated, Block.UPDATE_ALL);
        }
        // Drop inputs once the sending station is unknown or no longer attached.
        if (inputs != 0 && (station == null || !ControlConnections.attached(level, station, worldPosition)))
            inputs = 0;
        for (final ChannelTransmitter transmitter : transmitters) transmitter.tick();
    }

    /**
     * Detaches every row's transmitter, on removal and on chunk unload.
     */
    private void detach() {
        for (final ChannelTransmitter transmitter : transmitters) if (transmitter != null) transmitter.detach();
    }

    @Override public void remove() {
        detach();
        super.remove();
    }

    @Override public void onChunkUnloaded() {
        detach();
        super.onChunkUnloaded();
    }

    /**
     * Each row is saved under a "RowN" tag inside "PistonChannels". Empty frequency slots are left
     * out, and read turns a missing "FrequencyN" tag into an empty slot.
     */
    @Override protected void write(final CompoundTag tag, final HolderLookup.Provider registries,
                                   final boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        final CompoundTag config = new CompoundTag();
        for (int row = 0; row < ROWS; row++) {
            final CompoundTag rowTag = new CompoundTag();
            rowTag.putString("Label", labels[row]);
            rowTag.putInt("ExtendKey", extendKeys[row]);
            rowTag.putInt("RetractKey", retractKeys[row]);
            for (int side = 0; side < 2; side++)
                if (!frequencies.getItem(row * 2 + side).isEmpty())
                    rowTag.put("Frequency" + side, frequencies.getItem(row * 2 + side).save(registries));
            config.put("Row" + row, rowTag);
        }
        tag.put("PistonChannels", config);
    }

    @Override protected void read(final CompoundTag tag, final HolderLookup.Provider registries,
                                  final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Keep the frequency listener silent while the slots are being restored.
        loading = true;
        final CompoundTag config = tag.getCompound("PistonChannels");
        for (int row = 0; row < ROWS; row++) {
            // A row missing from the tag keeps its current label, keys and frequencies.
            if (!config.contains("Row" + row)) continue;
            final CompoundTag rowTag = config.getCompound("Row" + row);
            labels[row] = rowTag.getString("Label");
            extendKeys[row] = validKey(rowTag.getInt("ExtendKey"));
            retractKeys[row] = validKey(rowTag.getInt("RetractKey"));
            for (int side = 0; side < 2; side++)
                frequencies.setItem(row * 2 + side, ItemStack.parseOptional(registries,
                        rowTag.getCompound("Frequency" + side)));
        }
        loading = false;
        // Lease state is never saved, so a loaded block starts with no pilot and no inputs.
        inputs = 0;
        expires = 0L;
        pilot = null;
        station = null;
    }

    /**
     * Codes from 32 to 348 inclusive pass through and anything else becomes -1; for example 326
     * stays 326 and 0 becomes -1.
     */
    public static int validKey(final int key) {
        return key >= 32 && key <= 348 ? key : -1;
    }
}

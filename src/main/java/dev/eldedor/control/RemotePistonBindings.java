/*
 * Server-to-client payload listing, for one walker, each control extension attached to pilot
 * controls on its hull, together with that extension's eight key codes. from scans every block
 * entity in the hull's loaded chunks and keeps pilot controls that belong to the walker. It
 * gathers their onboard extensions, keyed by extension position, up to 64 entries. The codec
 * writes the walker UUID, a count and then, per binding, the station position, the extension
 * position and eight shorts. Received payloads go to clientReceiver.
 */
package dev.eldedor.control;

import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public record RemotePistonBindings(UUID walker, List<Binding> bindings) implements CustomPacketPayload {
    /**
     * A no-op by default; the client replaces it to act on received bindings.
     */
    public static Consumer<RemotePistonBindings> clientReceiver = payload -> {};

    public static final Type<RemotePistonBindings> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "eldedor", "remote_piston_bindings"));
    private static final StreamCodec<RegistryFriendlyByteBuf, RemotePistonBindings> CODEC = new StreamCodec<>() {
        @Override public RemotePistonBindings decode(final RegistryFriendlyByteBuf buffer) {
            final UUID walker = buffer.readUUID();
            final int count = buffer.readVarInt();
            // The limit of 64 matches the cap applied in from.
            if (count < 0 || count > 64) throw new DecoderException("Invalid remote piston binding count");
            final List<Binding> result = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                final BlockPos station = buffer.readBlockPos();
                final BlockPos extension = buffer.readBlockPos();
                final int[] keys = new int[8];
                for (int key = 0; key < keys.length; key++)
                    keys[key] = ControlExtensionBlockEntity.validKey(buffer.readShort());
                result.add(new Binding(station, extension, keys));
            }
            return new RemotePistonBindings(walker, result);
        }

        @Override public void encode(final RegistryFriendlyByteBuf buffer, final RemotePistonBindings value) {
            buffer.writeUUID(value.walker);
            buffer.writeVarInt(value.bindings.size());
            for (final Binding binding : value.bindings) {
                buffer.writeBlockPos(binding.station);
                buffer.writeBlockPos(binding.extension);
                // Keys built by Binding.from are -1 or 32 to 348, which fit in a short.
                for (final int key : binding.keys) buffer.writeShort(key);
            }
        }
    };

    public static RemotePistonBindings from(final WalkerCoreBlockEntity core) {
        final SubLevel hull = ControlConnections.hull(core);
        // Keyed by extension position so that each extension appears once, in the order it was
        // found.
        final Map<BlockPos, Binding> result = new LinkedHashMap<>();
        if (hull != null)
            for (final PlotChunkHolder chunk : hull.getPlot().getLoadedChunks())
                for (final var entry : chunk.getChunk().getBlockEntities().entrySet()) {
                    final BlockPos station = entry.getValue().getBlockPos();
                    if (!(entry.getValue() instanceof PilotControlsBlockEntity)
                            || !ControlConnections.belongsToWalker(core, station)) continue;
                    for (final ControlExtensionBlockEntity desk : ControlConnections.extensions(core.getLevel(), station)) {
                        if (!ControlConnections.onboard(core, station, desk.getBlockPos())) continue;
                        // If two stations reach the same extension, the first station found is
                        // kept.
                        result.computeIfAbsent(desk.getBlockPos(), ignored -> Binding.from(station, desk));
                        // Stops scanning as soon as 64 extensions are collected.
                        if (result.size() >= 64) return new RemotePistonBindings(core.walkerId(), List.copyOf(result.values()));
                    }
                }
        return new RemotePistonBindings(core.walkerId(), List.copyOf(result.values()));
    }

    @Override public Type<RemotePistonBindings> type() { return TYPE; }

    public static void register(final RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(TYPE, CODEC,
                (payload, context) -> clientReceiver.accept(payload));
    }

    public record Binding(BlockPos station, BlockPos extension, int[] keys) {
        public static Binding from(final BlockPos station, final ControlExtensionBlockEntity desk) {
            // Row r fills index r*2 with its extend key and r*2+1 with its retract key, so row 1
            // fills indices 2 and 3. A row without both frequencies gets -1 in both.
            final int[] keys = new int[8];
            for (int row = 0; row < ControlExtensionBlockEntity.ROWS; row++) {
                keys[row * 2] = desk.configured(row) ? desk.extendKeys[row] : -1;
                keys[row * 2 + 1] = desk.configured(row) ? desk.retractKeys[row] : -1;
            }
            return new Binding(station, desk.getBlockPos(), keys);
        }
    }
}

package dev.eldedor.control;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.eldedor.PilotCommands;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * One raw-key bitmap for one extension.
 * <p>
 * {@code source} = 0: the sender's controlled Walker. Any other value is a
 * remote id, resolved through {@link PilotCommands#remoteWalker}.
 */
public record ChannelInputPayload(BlockPos controls, BlockPos extension, int inputs, int source)
        implements CustomPacketPayload {
    public static final Type<ChannelInputPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("eldedor", "channel_input"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelInputPayload> CODEC = new StreamCodec<>() {
        @Override
        public ChannelInputPayload decode(RegistryFriendlyByteBuf buf) {
            // Both inputs and source travel as one unsigned byte each, so decoded values are
            // always 0..255.
            return new ChannelInputPayload(buf.readBlockPos(), buf.readBlockPos(),
                    buf.readUnsignedByte(), buf.readUnsignedByte());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ChannelInputPayload payload) {
            buf.writeBlockPos(payload.controls);
            buf.writeBlockPos(payload.extension);
            // Only the low 8 bits are written; a larger value arrives truncated.
            buf.writeByte(payload.inputs);
            buf.writeByte(payload.source);
        }
    };

    /** Source 0: drive the sender's controlled Walker. */
    public ChannelInputPayload(BlockPos controls, BlockPos extension, int inputs) {
        this(controls, extension, inputs, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Applies the bitmap server-side when {@code sender} controls the console,
     * either directly or through a remote on the same hull.
     */
    public boolean apply(Player sender) {
        // Guards payloads built in code, which do not pass through the byte decode.
        if (inputs < 0 || inputs > 0xFF) {
            return false;
        }
        // Two bits per channel, channel 0 lowest. Example: 0b0110 gives channel 0 bits 10 and
        // channel 1 bits 01 and passes; 0b0011 is rejected.
        for (int channel = 0; channel < ControlExtensionBlockEntity.ROWS; channel++) {
            // 0b11: both keys of one row at the same time is invalid.
            if (((inputs >>> channel * 2) & 0b11) == 0b11) {
                return false;
            }
        }
        Level level;
        if (source == 0) {
            // the sender's controlled Walker at this console
            if (PilotCommands.controlledWalker(sender, controls) == null) {
                return false;
            }
            level = sender.level();
        } else {
            // remote: console and extension must ride the core's hull
            WalkerCoreBlockEntity core =
                    PilotCommands.remoteWalker(sender, source);
            if (core == null || !ControlConnections.onboard(core, controls, extension)) {
                return false;
            }
            // A remote resolves against the core's level, which can differ from the sender's.
            level = core.getLevel();
        }
        // Checked first so the block entity lookup never reaches an unloaded chunk.
        if (!level.hasChunkAt(extension)
                || !(level.getBlockEntity(extension) instanceof ControlExtensionBlockEntity owner)) {
            return false;
        }
        return owner.receive(sender.getUUID(), controls, inputs);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("2").playToServer(TYPE, CODEC, (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                // The result is ignored; a rejected bitmap is dropped without reply.
                payload.apply(player);
            }
        });
    }
}

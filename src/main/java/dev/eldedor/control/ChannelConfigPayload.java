/*
 * Sends a client's edits to a control extension's channel rows to the server, which writes them
 * into the extension behind the player's open link menu. Each row carries one label and two key
 * codes. The codec writes the menu id as a varint. For each of ROWS rows it then writes a label of
 * at most 24 characters and two ints, and it decodes in the same order into new arrays of length
 * ROWS. The server applies the edit only when the sender's open menu matches the packet, then
 * strips labels, passes keys through validKey and calls configurationChanged.
 */
package dev.eldedor.control;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public record ChannelConfigPayload(int menuId, String[] labels, int[] extend, int[] retract) implements CustomPacketPayload {
    public static final Type<ChannelConfigPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("eldedor", "channel_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelConfigPayload> CODEC = new StreamCodec<>() {
        public ChannelConfigPayload decode(RegistryFriendlyByteBuf buffer) {
            int containerId = buffer.readVarInt();
            String[] labels = new String[ControlExtensionBlockEntity.ROWS];
            int[] extend = new int[ControlExtensionBlockEntity.ROWS];
            int[] retract = new int[ControlExtensionBlockEntity.ROWS];
            for (int i = 0; i < ControlExtensionBlockEntity.ROWS; i++) {
                // The same 24-character cap is used when encoding, so any label that encodes also
                // decodes.
                labels[i] = buffer.readUtf(24);
                extend[i] = buffer.readInt();
                retract[i] = buffer.readInt();
            }
            return new ChannelConfigPayload(containerId, labels, extend, retract);
        }

        public void encode(RegistryFriendlyByteBuf buffer, ChannelConfigPayload payload) {
            buffer.writeVarInt(payload.menuId);
            // Each array must hold at least ROWS entries, because the record does not check
            // lengths.
            for (int i = 0; i < ControlExtensionBlockEntity.ROWS; i++) {
                buffer.writeUtf(payload.labels[i], 24);
                buffer.writeInt(payload.extend[i]);
                buffer.writeInt(payload.retract[i]);
            }
        }
    };

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, CODEC, (payload, context) -> {
            // Every condition must hold: matching container id, extension mode, still valid and an
            // extension as target. If any fails, for example because the menu was closed or
            // replaced since sending, the packet is dropped without effect.
            if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof LinkMenu menu
                    && menu.containerId == payload.menuId && menu.extension && menu.stillValid(player)
                    && menu.target instanceof ControlExtensionBlockEntity extension) {
                for (int channel = 0; channel < ControlExtensionBlockEntity.ROWS; channel++) {
                    extension.labels[channel] = payload.labels[channel].strip();
                    extension.extendKeys[channel] = ControlExtensionBlockEntity.validKey(payload.extend[channel]);
                    extension.retractKeys[channel] = ControlExtensionBlockEntity.validKey(payload.retract[channel]);
                }
                extension.configurationChanged();
            }
        });
    }
}

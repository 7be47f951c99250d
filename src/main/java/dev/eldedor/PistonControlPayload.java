/*
 * Defines the client-to-server packet carrying a controls position and a direction, encoded as one
 * byte, and registers a handler that passes valid input to PilotCommands.
 */
package dev.eldedor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

//Continuous pilot input. The server checks the controls and their walker before applying it.
public record PistonControlPayload(BlockPos controls, int direction) implements CustomPacketPayload {
    public static final Type<PistonControlPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("eldedor", "piston_input"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PistonControlPayload> CODEC = new StreamCodec<>() {
        // readByte sign-extends, so a direction of -1 written as one byte decodes back to -1.
        @Override public PistonControlPayload decode(RegistryFriendlyByteBuf buf) { return new PistonControlPayload(buf.readBlockPos(), buf.readByte()); }
        @Override public void encode(RegistryFriendlyByteBuf buf, PistonControlPayload value) { buf.writeBlockPos(value.controls); buf.writeByte(value.direction); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, CODEC, (payload, context) -> {
            // Input from anything but a server player, or with a direction outside -1 to 1, is
            // dropped before any walker lookup.
            if (!(context.player() instanceof ServerPlayer player) || payload.direction < -1 || payload.direction > 1) return;
            PilotCommands.accept(player, payload.controls, payload.direction);
        });
    }
}

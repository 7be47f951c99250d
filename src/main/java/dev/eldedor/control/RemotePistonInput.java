/*
 * Carries one remote input from client to server: a UUID, a source index, a direction and a flag
 * asking for bindings. On the server, apply gets the core that PilotCommands.remoteWalker returns
 * for the player and source. It checks that the core's walkerId matches the UUID, then passes the
 * direction to PilotCommands.accept. When bindings are requested, a RemotePistonBindings payload
 * built from that core is sent back, at most once per 10 game ticks per player.
 */
package dev.eldedor.control;

import dev.eldedor.PilotCommands;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public record RemotePistonInput(UUID walker, int source, int direction, boolean requestBindings) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RemotePistonInput> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("eldedor", "remote_piston_input"));
    // Game time before which a player gets no further bindings update
    private static final Map<ServerPlayer, Long> NEXT_BINDINGS = new WeakHashMap<>();
    /**
     * Source goes out as one byte and is read back unsigned, so only 0 to 255 survive. Direction
     * is read signed, so -1 is written as 0xFF and decodes to -1 again.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, RemotePistonInput> CODEC = new StreamCodec<>() {
        @Override
        public RemotePistonInput decode(RegistryFriendlyByteBuf buf) {
            return new RemotePistonInput(buf.readUUID(), buf.readUnsignedByte(), buf.readByte(), buf.readBoolean());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, RemotePistonInput value) {
            buf.writeUUID(value.walker);
            buf.writeByte(value.source);
            buf.writeByte(value.direction);
            buf.writeBoolean(value.requestBindings);
        }
    };

    @Override
    public Type<RemotePistonInput> type() {
        return TYPE;
    }

    public boolean apply(ServerPlayer player) {
        // Only -1, 0 and 1 are accepted; anything else is dropped before any lookup.
        if (direction < -1 || direction > 1)
            return false;
        var core = PilotCommands.remoteWalker(player, source);
        if (core == null || !core.walkerId().equals(walker))
            return false;
        PilotCommands.accept(core, direction);
        if (requestBindings) {
            long now = player.level().getGameTime();
            // With no entry, the default Long.MIN_VALUE lets the first request through. For
            // example, a send at tick 100 stores 110, so a request at tick 105 is skipped and one
            // at tick 110 is answered.
            if (now >= NEXT_BINDINGS.getOrDefault(player, Long.MIN_VALUE)) {
                NEXT_BINDINGS.put(player, now + 10L);
                PacketDistributor.sendToPlayer(player, RemotePistonBindings.from(core));
            }
        }
        return true;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, CODEC, (payload, context) -> {
            // Only server players are handled, and the result of apply is ignored.
            if (context.player() instanceof ServerPlayer player) payload.apply(player);
        });
    }
}

// Stand-in for NeoForge's PacketDistributor: sends through the in-process LocalConnection.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, LocalConnection.client == null ? null : LocalConnection.server);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, LocalConnection.clientOf(player));
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        ServerPlayer server = LocalConnection.server;
        // Any player in the same level counts as tracking, whatever the distance; NeoForge sends
        // only to players tracking the entity.
        boolean tracking = server != null && server != entity && server.level() == entity.level();
        deliver(payload, false, tracking ? LocalConnection.client : null);
    }

    // Encodes and decodes as the wire would; the receiving side's handler runs only when it is connected.
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer,
                                                               Player receiver) {
        NetworkRegistry.Payload<T> registration = NetworkRegistry.get((CustomPacketPayload.Type<T>) payload.type());
        if (registration == null || !(toServer ? registration.toServer() : registration.toClient()))
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                + (toServer ? "server" : "client"));
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(bytes, null), (T) payload);
        T received = registration.codec().decode(new RegistryFriendlyByteBuf(bytes, null));
        if (bytes.isReadable())
            throw new DecoderException(bytes.readableBytes() + " bytes left after decoding " + payload.type().id());
        if (receiver == null) return;
        registration.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the sender's thread; NeoForge queues it for the
                // receiving side's main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}

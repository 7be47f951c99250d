// Stand-in for NeoForge's NetworkRegistry: the payload types registered, with codec, handler, version and direction.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Payload<?>> PAYLOADS = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean toServer, boolean toClient) {
    }

    static void register(Payload<?> payload) {
        if (PAYLOADS.putIfAbsent(payload.type().id(), payload) != null)
            throw new IllegalStateException("Payload type registered twice: " + payload.type().id());
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Payload<T> get(CustomPacketPayload.Type<T> type) {
        return (Payload<T>) PAYLOADS.get(type.id());
    }
}

// Stand-in for the game's network connection: pairs the in-process client's player with its server player.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class LocalConnection {
    static volatile LocalPlayer client;
    static volatile ServerPlayer server;
    // Each entity of the joined player's level, with the client's copy of it.
    private static final Map<Entity, Entity> copies = new HashMap<>();

    private LocalConnection() {
    }

    // The client joins the server as its player.
    public static synchronized void pair(LocalPlayer clientPlayer, ServerPlayer serverPlayer) {
        client = clientPlayer;
        server = serverPlayer;
        copies.clear();
        Minecraft.getInstance().join(clientPlayer);
    }

    // The client paired with that server player, or null.
    public static LocalPlayer clientOf(ServerPlayer player) {
        return player == server ? client : null;
    }

    public static synchronized void close() {
        client = null;
        server = null;
        copies.clear();
        Minecraft.getInstance().join(null);
    }

    // A game packet from the client, handled on the server as its player's.
    public static void toServer(Consumer<ServerPlayer> handler) {
        ServerPlayer player = client == null ? null : server;
        if (player != null) handler.accept(player);
    }

    // The entity tracker: the client's level gets a copy of each entity in its player's level, made from the
    // entity's spawn data under its id, and loses it once the entity is removed.
    public static synchronized void track(ServerLevel level) {
        if (client == null || server.level() != level) return;
        for (Entity entity : List.copyOf(copies.keySet())) if (entity.isRemoved()) copies.remove(entity).discard();
        // Every entity in the level is copied whatever its distance, unlike the game's tracker,
        // which sends only entities in range.
        for (Entity entity : level.getAllEntities())
            if (!entity.isRemoved() && !copies.containsKey(entity)) copies.put(entity, spawn(entity, client.level()));
    }

    private static Entity spawn(Entity entity, Level level) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        entity.writeSpawnData(buffer);
        Entity copy;
        try {
            // Copies need a constructor taking just a Level; the game builds client entities from
            // their EntityType.
            copy = entity.getClass().getConstructor(Level.class).newInstance(level);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No client copy of " + entity.getClass().getName(), e);
        }
        copy.setId(entity.getId());
        copy.setPos(entity.position());
        copy.setOldPosAndRot();
        copy.readSpawnData(buffer);
        level.addFreshEntity(copy);
        return copy;
    }
}

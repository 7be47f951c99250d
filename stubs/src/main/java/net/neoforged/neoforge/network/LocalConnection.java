// Stand-in for the game's network connection: pairs the in-process client's player with its server player.
package net.neoforged.neoforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public final class LocalConnection {
    static volatile LocalPlayer client;
    static volatile ServerPlayer server;

    private LocalConnection() {
    }

    // The client joins the server as its player.
    public static synchronized void pair(LocalPlayer clientPlayer, ServerPlayer serverPlayer) {
        client = clientPlayer;
        server = serverPlayer;
        Minecraft.getInstance().join(clientPlayer);
    }

    // The client paired with that server player, or null.
    public static LocalPlayer clientOf(ServerPlayer player) {
        return player == server ? client : null;
    }

    public static synchronized void close() {
        client = null;
        server = null;
        Minecraft.getInstance().join(null);
    }

    // A game packet from the client, handled on the server as its player's.
    public static void toServer(Consumer<ServerPlayer> handler) {
        ServerPlayer player = client == null ? null : server;
        if (player != null) handler.accept(player);
    }
}

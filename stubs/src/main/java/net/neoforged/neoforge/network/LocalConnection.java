// Stand-in for the game's network connection: pairs the in-process client's player with its server player.
package net.neoforged.neoforge.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public final class LocalConnection {
    static volatile LocalPlayer client;
    static volatile ServerPlayer server;

    private LocalConnection() {
    }

    public static synchronized void pair(LocalPlayer clientPlayer, ServerPlayer serverPlayer) {
        client = clientPlayer;
        server = serverPlayer;
    }

    // The client paired with that server player, or null.
    public static LocalPlayer clientOf(ServerPlayer player) {
        return player == server ? client : null;
    }

    public static synchronized void close() {
        client = null;
        server = null;
    }
}

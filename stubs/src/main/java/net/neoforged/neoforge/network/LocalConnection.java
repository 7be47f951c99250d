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

    public static synchronized void close() {
        client = null;
        server = null;
    }
}

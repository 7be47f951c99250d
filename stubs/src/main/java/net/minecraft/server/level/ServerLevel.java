// Stand-in for Minecraft's ServerLevel: only the members the mod calls.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.LocalConnection;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    /**
     * Always false here; Minecraft forces or frees the chunk and reports whether that changed.
     */
    public boolean setChunkForced(int x, int z, boolean forced) { return false; }

    // One game tick: the clock advances, then block entities and entities tick, then the joined client is sent
    // the entities added and removed.
    public void tick() {
        gameTime++;
        tickContents();
        LocalConnection.track(this);
    }
}

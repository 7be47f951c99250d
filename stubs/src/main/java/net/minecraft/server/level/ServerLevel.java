// Stand-in for Minecraft's ServerLevel: only the members the mod calls.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public MinecraftServer getServer() { return null; }

    public Iterable<Entity> getAllEntities() { return List.of(); }

    public boolean setChunkForced(int x, int z, boolean forced) { return false; }
}

// Stand-in for Minecraft's ServerPlayer: only the members the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
}

// Stand-in for Minecraft's ClientLevel: the client's side of the joined in-process server's level, whose blocks and block entities it reads as the server sends them.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        this.server = server;
        isClientSide = true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return server.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return server.getBlockEntity(pos);
    }
}

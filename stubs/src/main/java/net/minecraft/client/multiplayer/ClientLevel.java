// Stand-in for Minecraft's ClientLevel: a level of its own, or the client's side of a joined in-process server's level, whose blocks and block entities it reads as the server sends them.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel() {
        this(null);
    }

    public ClientLevel(Level server) {
        this.server = server;
        isClientSide = true;
    }

    // The client tick of its own entities (and block entities, which a joined level reads from the server's).
    public void tickEntities() {
        tickContents();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // A joined level reads the server's blocks directly, while Minecraft's client keeps its
        // own copy that packets fill.
        return server == null ? super.getBlockState(pos) : server.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return server == null ? super.getBlockEntity(pos) : server.getBlockEntity(pos);
    }
}

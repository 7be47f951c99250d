// Stand-in for Let It Walk's WalkerCoreBlockEntity: only the members the mod calls.
package dev.letitwalk.content;

import dev.letitwalk.walker.LegRuntime;
import dev.letitwalk.walker.TerrainProbe;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WalkerCoreBlockEntity extends BlockEntity {
    public final List<LegRuntime> legs = new ArrayList<>();
    public boolean parked;
    public boolean flying;
    public boolean tippingOver;
    public boolean jumpCharging;
    public int airTicks;
    public Vec3 targetUp;
    private final UUID walkerId = UUID.randomUUID();

    public WalkerCoreBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static WalkerCoreBlockEntity at(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof WalkerCoreBlockEntity core ? core : null;
    }

    public static WalkerCoreBlockEntity linked(MinecraftServer server, UUID walkerId) {
        return null;
    }

    public UUID walkerId() {
        return walkerId;
    }

    public boolean isAssembled() {
        return false;
    }

    public boolean isPowered() {
        return false;
    }

    public boolean upright() {
        return true;
    }

    public List<LegRuntime> walking() {
        return legs.stream().filter(leg -> !leg.arm).toList();
    }

    public void receiveInput(int direction, long gameTime) {
    }

    public void tickOnSubLevel(ServerSubLevel body) {
        TerrainProbe.withIgnored(pos -> false, () -> {
        });
    }
}

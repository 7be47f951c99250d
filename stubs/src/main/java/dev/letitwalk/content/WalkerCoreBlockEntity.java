// Stand-in for Let It Walk's WalkerCoreBlockEntity: only the members the mod calls.
package dev.letitwalk.content;

import dev.letitwalk.walker.LegRuntime;
import dev.letitwalk.walker.TerrainProbe;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WalkerCoreBlockEntity extends BlockEntity {
    private static final Map<UUID, WalkerCoreBlockEntity> LOADED = new ConcurrentHashMap<>();
    public final List<LegRuntime> legs = new ArrayList<>();
    public boolean powered;
    public boolean upright = true;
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

    // The loaded core with that walker id on this server's levels.
    public static WalkerCoreBlockEntity linked(MinecraftServer server, UUID walkerId) {
        WalkerCoreBlockEntity core = walkerId == null ? null : LOADED.get(walkerId);
        return core == null || !(core.level instanceof ServerLevel serverLevel) || serverLevel.getServer() != server
            ? null : core;
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        LOADED.put(walkerId, this);
    }

    // A removed core is no longer loaded.
    @Override
    public void setRemoved() {
        super.setRemoved();
        LOADED.remove(walkerId, this);
    }

    public UUID walkerId() {
        return walkerId;
    }

    // Assembly moves the core onto a sub-level of its own.
    public boolean isAssembled() {
        return level != null && !isRemoved() && Sable.HELPER.getContaining(level, worldPosition) != null;
    }

    public static Collection<WalkerCoreBlockEntity> loaded() {
        return LOADED.values();
    }

    public boolean isPowered() {
        return powered;
    }

    public boolean upright() {
        return upright;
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

/*
 * Keeps the latest pilot direction for each ServerLevel and block position, and lets pistons read
 * it while its lease of ticks lasts. Input enters through accept, which resolves controls or a
 * walker core to the core's position, or directly through submit with any key. direction looks up
 * the piston's own position first and, when nothing is there and the piston has no wireless
 * channel, the position of the walker owning the sub-level that contains the piston. Expired
 * inputs are pruned on each submit and ignored on read.
 */
package dev.eldedor;

import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.RemoteControllerItem;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

//Server-side piston input per walker or piston, held for a short lease of ticks.
public final class PilotCommands {
    /**
     * The direction is stored as its signum, so only -1, 0 or 1 reach the pistons.
     */
    private record Input(int direction, long receivedAt, int ticks) {
        boolean expired(long now) { return MotionMath.expired(now, receivedAt, ticks); }
    }
    /**
     * Weak keys let an unloaded ServerLevel be collected without clearing it here.
     */
    private static final Map<ServerLevel, Map<BlockPos, Input>> INPUTS = new WeakHashMap<>();
    private PilotCommands() {}

    /** Applies pilot input to the walker driven by the given controls. */
    public static void accept(ServerPlayer player, BlockPos controlsPos, int direction) {
        WalkerCoreBlockEntity core = controlledWalker(player, controlsPos);
        accept(core, direction);
    }

    public static void accept(WalkerCoreBlockEntity core, int direction) {
        // Null cores and client-side levels are ignored.
        if (core == null || !(core.getLevel() instanceof ServerLevel level)) return;
        submit(level, core.getBlockPos(), direction, MotionMath.INPUT_LEASE_TICKS);
    }

    /** The walker link of the remote controller in the given hand (1 main, 2 off hand), or null. */
    public static UUID remoteLink(Player player, int source) {
        // Any source other than 1 or 2 yields null.
        if (source != 1 && source != 2) return null;
        ItemStack stack = player.getItemInHand(source == 1 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        return stack.getItem() instanceof RemoteControllerItem remote ? remote.linked(stack) : null;
    }

    /** Resolves a remote-controller hand to its assembled walker. */
    public static WalkerCoreBlockEntity remoteWalker(Player player, int source) {
        UUID link = remoteLink(player, source);
        if (link == null || !(player.level() instanceof ServerLevel level)) return null;
        WalkerCoreBlockEntity core = WalkerCoreBlockEntity.linked(level.getServer(), link);
        // An unassembled walker counts as no walker.
        return core != null && core.isAssembled() ? core : null;
    }

    /** Server authorization: loaded controls within 12 blocks (measured through Sable), with a link or owning walker. */
    public static WalkerCoreBlockEntity controlledWalker(Player player, BlockPos controlsPos) {
        if (!(player.level() instanceof ServerLevel level) || !level.hasChunkAt(controlsPos)
                || !(level.getBlockEntity(controlsPos) instanceof PilotControlsBlockEntity controls)
                || Sable.HELPER.distanceSquaredWithSubLevels(level, player.position(), Vec3.atCenterOf(controlsPos)) > 12 * 12)
            return null;
        WalkerCoreBlockEntity core = controls.linkedWalker == null ? null
            : WalkerCoreBlockEntity.linked(level.getServer(), controls.linkedWalker);
        // Without a linked walker, or when the link resolves to none, the walker is looked up from
        // the sub-level containing the controls.
        if (core == null) {
            SubLevel sub = Sable.HELPER.getContaining(level, controlsPos);
            core = WalkerLookup.find(level, sub);
        }
        return core == null || !core.isAssembled() ? null : core;
    }

    public static void submit(ServerLevel level, BlockPos key, int direction, int ticks) {
        var inputs = INPUTS.computeIfAbsent(level, ignored -> new HashMap<>());
        long now = level.getGameTime();
        // E.g. an input received at tick 100 with a 15-tick lease is dropped from tick 115 on.
        inputs.values().removeIf(input -> input.expired(now));
        // The key is made immutable so a mutable position passed in cannot later change the map
        // entry.
        inputs.put(key.immutable(), new Input(Integer.signum(direction), now, ticks));
    }

    static Integer direction(ModularPistonBlockEntity piston) {
        if (!(piston.getLevel() instanceof ServerLevel level)) return null;
        var inputs = INPUTS.get(level);
        if (inputs == null || inputs.isEmpty()) return null;
        var key = piston.getBlockPos();
        Input input = inputs.get(key);
        // A piston with a wireless channel relies only on input keyed to its own position.
        if (input == null && !piston.hasWirelessChannel()) {
            SubLevel sub = Sable.HELPER.getContaining(level, key);
            var owner = WalkerLookup.find(level, sub);
            input = owner == null ? null : inputs.get(owner.getBlockPos());
        }
        // Null means no current input, whether none was found or its lease has run out.
        return input == null || input.expired(level.getGameTime()) ? null : input.direction;
    }
}

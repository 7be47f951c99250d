package dev.eldedor.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.eldedor.control.ChannelInputPayload;
import dev.eldedor.control.ControlConnections;
import dev.eldedor.control.ControlExtensionBlockEntity;
import dev.eldedor.control.RemotePistonBindings;
import dev.eldedor.control.RemotePistonBindings.Binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the state of bound keys to control extensions each client tick, either for the
 * extensions connected to a station or for the bindings of a remote. Keys only count
 * while no screen is open and the window is focused.
 */
final class ChannelKeys {

    /** A remote, identified by its walker and input source. */
    record Remote(UUID walker, int source) {}

    private static BlockPos lastStation;
    private static Remote lastRemote;
    private static List<Binding> remoteBindings = List.of();
    private record Sent(BlockPos station, int inputs) {}
    private static final Map<BlockPos, Sent> previous = new HashMap<>();
    private static int ticks;

    private ChannelKeys() {}

    static void reset() {
        previous.clear();
        lastStation = null;
        lastRemote = null;
        remoteBindings = List.of();
        ticks = 0;
    }

    /** Takes the bindings of the current remote; payloads for other walkers are ignored. */
    static void updateRemote(RemotePistonBindings bindings) {
        if (lastRemote != null && lastRemote.walker().equals(bindings.walker())) {
            remoteBindings = bindings.bindings();
        }
    }

    static void tick(Minecraft mc, BlockPos station, Remote remote) {
        // No world yet: the maps may hold the previous world, so drop them unsent.
        if (mc.level == null || mc.player == null || mc.getConnection() == null) {
            reset();
            return;
        }

        // Station or remote changed: release every channel driven before the change.
        if (!Objects.equals(lastStation, station) || !Objects.equals(lastRemote, remote)) {
            // Released channels must be sent before reset clears the map, and they go out with the
            // old remote's source, since that is what drove them.
            previous.forEach((pos, last) -> send(last.station(), pos, 0, lastRemote));
            reset();
        }
        lastStation = station;
        lastRemote = remote;
        if (station == null && remote == null) {
            return;
        }

        // Every fifth tick held inputs are sent again even if unchanged; changes are sent at once.
        boolean heartbeat = ++ticks >= 5;
        if (heartbeat) {
            ticks = 0;
        }
        boolean enabled = mc.screen == null && mc.isWindowActive();

        List<Binding> bindings = remote == null
                // Without a remote, use the bindings of the extensions connected to the station.
                ? ControlConnections.extensions(mc.level, station).stream()
                        .map(desk -> Binding.from(station, desk)).toList()
                : remoteBindings;

        Set<BlockPos> current = new HashSet<>();
        for (Binding binding : bindings) {
            boolean bound = false;
            int inputs = 0;
            for (int r = 0; r < ControlExtensionBlockEntity.ROWS; r++) {
                int extend = binding.keys()[r * 2];
                int retract = binding.keys()[r * 2 + 1];
                // A negative key code marks an unbound key. A row counts as bound if either of its
                // keys is bound.
                bound |= extend >= 0 || retract >= 0;
                // Holding both keys cancels to 0, so that row neither extends nor retracts.
                int direction = enabled ? (down(mc, extend) ? 1 : 0) - (down(mc, retract) ? 1 : 0) : 0;
                // Two bits per row: 1 extends, 2 retracts.
                inputs |= (direction > 0 ? 1 : direction < 0 ? 2 : 0) << (r * 2);
            }
            if (!bound) {
                continue; // no key bound on any row
            }
            BlockPos pos = binding.extension();
            current.add(pos);
            Sent sent = new Sent(binding.station(), inputs);
            // Zero inputs are never resent by the heartbeat, only when they change. A new station
            // for the same extension also counts as a change.
            if (heartbeat && inputs != 0 || !Objects.equals(previous.get(pos), sent)) {
                send(sent.station(), pos, inputs, remote);
            }
            previous.put(pos, sent);
        }

        // Release channels that were driven last tick but are no longer bound or reachable.
        for (BlockPos pos : new ArrayList<>(previous.keySet())) {
            if (!current.contains(pos)) {
                send(previous.remove(pos).station(), pos, 0, remote);
            }
        }
    }

    private static void send(BlockPos station, BlockPos extension, int inputs, Remote remote) {
        PacketDistributor.sendToServer(new ChannelInputPayload(
                station, extension, inputs, remote == null ? 0 : remote.source()));
    }

    private static boolean down(Minecraft mc, int key) {
        // Codes below 32 never read as pressed, including the negative unbound marker.
        return key >= 32
                && InputConstants.isKeyDown(mc.getWindow().getWindow(), key);
    }
}

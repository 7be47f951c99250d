package dev.eldedor.control;

import dev.letitwalk.content.PilotControlsBlockEntity;
import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * A console governs the control extensions connected to it through adjacent
 * extensions, at most {@value #MAX_BLOCKS} of them.
 */
public final class ControlConnections {
    private ControlConnections() {
    }

    public static final int MAX_BLOCKS = 64;

    /**
     * The connected extensions in breadth-first discovery order. Empty when
     * {@code pilot} is not a loaded console. Unloaded chunks are not searched.
     */
    public static List<ControlExtensionBlockEntity> extensions(Level level, BlockPos pilot) {
        // Missing or unloaded consoles yield an empty list.
        if (!level.hasChunkAt(pilot)
                || !(level.getBlockEntity(pilot) instanceof PilotControlsBlockEntity)) {
            return List.of();
        }
        List<ControlExtensionBlockEntity> found = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        // Stored immutably so a mutable position passed in cannot change a key inside the visited
        // set.
        frontier.add(pilot.immutable());
        visited.add(pilot.immutable());
        while (!frontier.isEmpty() && found.size() < MAX_BLOCKS) {
            BlockPos origin = frontier.removeFirst();
            for (Direction direction : Direction.values()) {
                BlockPos next = origin.relative(direction);
                // Marked visited before the chunk test, so each position is examined once. An
                // unloaded one is skipped for the rest of this search.
                if (!visited.add(next) || !level.hasChunkAt(next)) {
                    continue;
                }
                // Only extensions widen the search; any other block, including a second console,
                // ends that path. The console itself is never in the result.
                if (level.getBlockEntity(next) instanceof ControlExtensionBlockEntity owner) {
                    found.add(owner);
                    frontier.add(next);
                    // Ends the direction loop; the outer condition then stops the search at
                    // exactly MAX_BLOCKS.
                    if (found.size() == MAX_BLOCKS) {
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Whether {@code pilot} currently governs {@code extension}. */
    public static boolean attached(Level level, BlockPos pilot, BlockPos extension) {
        // Runs a full search on every call, up to 64 blocks times six neighbours.
        return extensions(level, pilot).stream()
                .anyMatch(owner -> owner.getBlockPos().equals(extension));
    }

    /**
     * The sub-level containing the Walker's core, or {@code null} when the core
     * has no level or is not on one.
     */
    static SubLevel hull(WalkerCoreBlockEntity core) {
        Level level = core.getLevel();
        return level == null ? null
                : Sable.HELPER.getContaining(level, core.getBlockPos());
    }

    /**
     * {@code core} commands only a console and extension on its own hull, and
     * only a console that belongs to it.
     */
    static boolean onboard(WalkerCoreBlockEntity core, BlockPos pilotPos, BlockPos componentPos) {
        SubLevel hull = hull(core);
        Level level = core.getLevel();
        // Sub-levels are compared by identity. A core not on a hull never qualifies, and neither
        // does a console or extension on no hull or a different hull.
        return hull != null
                && hull == Sable.HELPER.getContaining(level, pilotPos)
                && hull == Sable.HELPER.getContaining(level, componentPos)
                && belongsToWalker(core, pilotPos);
    }

    /**
     * A console linked to a Walker obeys only that Walker; an unlinked console
     * obeys any.
     */
    static boolean belongsToWalker(WalkerCoreBlockEntity core, BlockPos pilotPos) {
        Level level = core.getLevel();
        // An unloaded position or a non-console counts as not belonging.
        if (!level.hasChunkAt(pilotPos)
                || !(level.getBlockEntity(pilotPos) instanceof PilotControlsBlockEntity pilot)) {
            return false;
        }
        return pilot.linkedWalker == null || pilot.linkedWalker.equals(core.walkerId());
    }
}

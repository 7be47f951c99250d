/*
 * Resolves the walker core block entity that owns a segment sub-level, or null if none does. It
 * first tries the core recorded for the segment itself, then scans every sub-level in the level's
 * container for a core whose legs list the segment's id.
 */
package dev.eldedor;

import dev.letitwalk.content.WalkerCoreBlockEntity;
import dev.letitwalk.walker.WalkerTracker;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Finds the walker core a segment belongs to: the core tracked for the segment itself, otherwise the core whose legs
 * contain the segment.
 */
public final class WalkerLookup {

    private WalkerLookup() {
    }

    public static WalkerCoreBlockEntity find(ServerLevel level, SubLevel segment) {
        if (segment == null) return null;
        BlockPos coreBlock = WalkerTracker.coreOf(segment);
        WalkerCoreBlockEntity core = coreBlock == null ? null : WalkerCoreBlockEntity.at(level, coreBlock);
        if (core != null) return core;
        // Fallback for when no core entity resolves from the segment's own record, such as a leg
        // segment owned by another sub-level's core.
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) return null;
        for (SubLevel sub : container.getAllSubLevels()) {
            BlockPos cb = WalkerTracker.coreOf(sub);
            WalkerCoreBlockEntity c = cb == null ? null : WalkerCoreBlockEntity.at(level, cb);
            if (c == null) continue;
            // The first match in container order is returned.
            if (c.legs.stream().anyMatch(l -> l.built.segments.contains(segment.getUniqueId()))) return c;
        }
        return null;
    }
}

// Stand-in for Sable's SubLevelContainer: only the members the mod calls.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();

    public static SubLevelContainer getContainer(Level level) {
        return CONTAINERS.computeIfAbsent(level,
                l -> l instanceof ServerLevel ? new ServerSubLevelContainer() : new SubLevelContainer());
    }

    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return (ServerSubLevelContainer) getContainer((Level) level);
    }

    public Collection<SubLevel> getAllSubLevels() {
        return subLevels.values();
    }

    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    // Where Sable's assembly would put a new sub-level, the caller places it.
    public <T extends SubLevel> T add(T subLevel) {
        subLevels.put(subLevel.getUniqueId(), subLevel);
        return subLevel;
    }

    public void remove(UUID id) {
        SubLevel removed = subLevels.remove(id);
        if (removed != null) removed.markRemoved();
    }
}

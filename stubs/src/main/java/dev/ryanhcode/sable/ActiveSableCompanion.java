// Stand-in for Sable's ActiveSableCompanion: only the members the mod calls.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public class ActiveSableCompanion {
    public SubLevel getContaining(Level level, Vec3i pos) {
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) return null;
        for (SubLevel sub : container.getAllSubLevels()) {
            BoundingBox box = sub.getPlot().getBoundingBox();
            if (pos.getX() >= box.minX() && pos.getX() <= box.maxX() && pos.getY() >= box.minY()
                    && pos.getY() <= box.maxY() && pos.getZ() >= box.minZ() && pos.getZ() <= box.maxZ()) return sub;
        }
        return null;
    }

    public SubLevel getContaining(Level level, Vec3 pos) {
        return getContaining(level, BlockPos.containing(pos));
    }

    public SubLevel getContaining(Entity entity) {
        return getContaining(entity.level(), entity.position());
    }

    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        SubLevel sub = getContaining(level, pos);
        return sub == null ? pos : sub.logicalPose().transformPosition(pos);
    }

    public double distanceSquaredWithSubLevels(Level level, Vec3 a, Vec3 b) {
        Vec3 from = projectOutOfSubLevel(level, a);
        Vec3 to = projectOutOfSubLevel(level, b);
        double dx = from.x - to.x, dy = from.y - to.y, dz = from.z - to.z;
        return dx * dx + dy * dy + dz * dz;
    }
}

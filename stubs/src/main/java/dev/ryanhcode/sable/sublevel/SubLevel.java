// Stand-in for Sable's SubLevel: only the members the mod calls.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class SubLevel {
    private final UUID uniqueId;
    private final Plot plot;
    private final Pose logicalPose;
    private boolean removed;

    public SubLevel(UUID uniqueId, Plot plot, Pose logicalPose) {
        this.uniqueId = uniqueId;
        this.plot = plot;
        this.logicalPose = logicalPose;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Plot getPlot() {
        return plot;
    }

    public Pose logicalPose() {
        return logicalPose;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }

    public record Plot(BoundingBox getBoundingBox, List<PlotChunkHolder> getLoadedChunks) {
    }

    // Plot to world: rotate by orientation, then move by position.
    public record Pose(Vec3 position, Quaterniond orientation) {
        public Vec3 transformPosition(Vec3 pos) {
            Vector3d v = orientation.transform(new Vector3d(pos.x, pos.y, pos.z));
            return new Vec3(v.x + position.x, v.y + position.y, v.z + position.z);
        }

        public Vec3 transformPositionInverse(Vec3 pos) {
            Vector3d v = orientation.transformInverse(
                    new Vector3d(pos.x - position.x, pos.y - position.y, pos.z - position.z));
            return new Vec3(v.x, v.y, v.z);
        }
    }
}

// Stand-in for Let It Walk's LegJointRenderer: only the members the mod calls.
package dev.letitwalk.client;

import dev.letitwalk.content.LegJointBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;

public final class LegJointRenderer {
    private LegJointRenderer() {
    }

    // Drawing a joint bends it first; the drawing itself is left to the host.
    public static void render(LegJointBlockEntity joint) {
        bend(joint);
    }

    static void bend(LegJointBlockEntity joint) {
        Level level = joint.getLevel();
        SubLevel parent = Sable.HELPER.getContaining(level, joint.getBlockPos());
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        // Posing the joint between parent and container is left to the host.
    }
}

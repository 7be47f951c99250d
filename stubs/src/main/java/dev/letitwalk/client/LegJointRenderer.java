// Stand-in for Let It Walk's LegJointRenderer: only the members the mod calls.
package dev.letitwalk.client;

import dev.letitwalk.content.LegJointBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.minecraft.world.level.Level;

public final class LegJointRenderer {
    private LegJointRenderer() {
    }

    // Drawing a joint bends it first; the drawing itself is left to the host.
    public static void render(LegJointBlockEntity joint) {
        bend(joint);
    }

    // What the joint is posed between is kept on it; the posing itself is left to the host.
    static void bend(LegJointBlockEntity joint) {
        Level level = joint.getLevel();
        joint.parent = Sable.HELPER.getContaining(level, joint.getBlockPos());
        joint.container = SubLevelContainer.getContainer(level);
    }
}

// Stand-in for Let It Walk's JetSource: only the members the mod calls.
package dev.letitwalk.content;

import net.minecraft.world.phys.Vec3;

public interface JetSource {
    Vec3 nozzlePlot();
}

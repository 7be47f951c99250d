// Stand-in for Let It Walk's JetSounds: only the members the mod calls.
package dev.letitwalk.client;

import dev.letitwalk.content.JetSource;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class JetSounds {
    private JetSounds() {
    }

    static Vec3 nozzle(BlockEntity foot) {
        return foot instanceof JetSource jet ? jet.nozzlePlot() : null;
    }
}

// Stand-in for Let It Walk's JetSounds: only the members the mod calls.
package dev.letitwalk.client;

import dev.letitwalk.content.JetSource;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class JetSounds {
    // Where each jet's sound plays; a jet without a nozzle falls silent.
    public static final Map<BlockEntity, Vec3> PLAYING = new WeakHashMap<>();

    private JetSounds() {
    }

    public static void tick(BlockEntity foot) {
        Vec3 at = nozzle(foot);
        if (at == null) PLAYING.remove(foot);
        else PLAYING.put(foot, at);
    }

    static Vec3 nozzle(BlockEntity foot) {
        return foot instanceof JetSource jet ? jet.nozzlePlot() : null;
    }
}

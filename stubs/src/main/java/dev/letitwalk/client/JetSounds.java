// Stand-in for Let It Walk's JetSounds: only the members the mod calls.
package dev.letitwalk.client;

import dev.letitwalk.content.JetSource;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "let_it_walk", value = Dist.CLIENT)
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

    // Each client tick a playing jet follows its nozzle, and falls silent once it has none.
    @SubscribeEvent
    public static void tickPlaying(ClientTickEvent.Post event) {
        for (BlockEntity foot : List.copyOf(PLAYING.keySet())) tick(foot);
    }

    static Vec3 nozzle(BlockEntity foot) {
        return foot instanceof JetSource jet ? jet.nozzlePlot() : null;
    }
}

// Stand-in for Ponder's PonderScene: only the members the mod calls.
package net.createmod.ponder.foundation;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class PonderScene {
    public ResourceLocation getId() {
        return null;
    }

    public boolean isFinished() {
        return false;
    }

    public void tick() {
    }

    public Level getWorld() {
        return null;
    }

    public void reset() {
    }

    public void begin() {
    }

    public void seekToTime(int time) {
    }

    public int getKeyframeCount() {
        return 0;
    }
}

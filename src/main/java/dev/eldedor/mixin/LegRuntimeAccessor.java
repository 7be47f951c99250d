package dev.eldedor.mixin;

import dev.letitwalk.core.LegGait;
import dev.letitwalk.walker.LegRuntime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Replaces a leg runtime's gait, e.g. after the walker's leg set changed.
 */
@Mixin(LegRuntime.class)
public interface LegRuntimeAccessor {
    @Accessor("gait")
    void eldedor$setGait(LegGait gait);
}

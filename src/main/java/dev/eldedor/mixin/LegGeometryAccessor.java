package dev.eldedor.mixin;

import dev.letitwalk.core.JointChain;
import dev.letitwalk.walker.BuiltLeg;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Replaces a built leg's chain when the walker's geometry changes.
 */
@Mixin(BuiltLeg.class)
public interface LegGeometryAccessor {
    @Mutable
    @Accessor("chain")
    void eldedor$setChain(JointChain chain);
}

package dev.eldedor.mixin;

import dev.letitwalk.client.PilotInput;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to {@code PilotInput}'s static active position and input source.
 */
@Mixin(PilotInput.class)
public interface PilotInputAccessor {
    /**
     * Static accessors need a body. Mixin replaces it, so the AssertionError is thrown only if the
     * mixin did not apply.
     */
    @Accessor("active")
    static BlockPos eldedor$active() {
        throw new AssertionError("Mixin not applied");
    }

    @Accessor("source")
    static byte eldedor$source() {
        throw new AssertionError("Mixin not applied");
    }
}

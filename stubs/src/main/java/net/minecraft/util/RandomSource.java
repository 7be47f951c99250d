// Stand-in for Minecraft's RandomSource: only the members the mod calls.
package net.minecraft.util;

public interface RandomSource {
    /**
     * The seed is ignored here; Minecraft seeds the source with it.
     */
    static RandomSource create(long seed) { return new RandomSource() {}; }
}

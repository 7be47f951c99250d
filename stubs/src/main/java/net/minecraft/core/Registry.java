// Stand-in for Minecraft's Registry: only the members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    boolean containsKey(ResourceLocation id);

    T get(ResourceLocation id);
}

// Stand-in for Minecraft's HolderLookup: only the members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface HolderLookup<T> {
    /**
     * Takes a ResourceLocation and returns the value itself, where Minecraft's lookup takes a
     * ResourceKey and returns an Optional holder reference.
     */
    T get(ResourceLocation id);

    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}

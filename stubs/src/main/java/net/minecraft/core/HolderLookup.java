// Stand-in for Minecraft's HolderLookup: only the members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}

// Stand-in for Minecraft's Registry: only the members the mod calls.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends HolderLookup<T> {
    ResourceKey<? extends Registry<T>> key();

    boolean containsKey(ResourceLocation id);

    @Override T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    /**
     * Casts to MappedRegistry, so any other Registry implementation fails here, where Minecraft
     * casts to WritableRegistry.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}

// Stand-in for Minecraft's MappedRegistry: a registry that maps names to values both ways.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registration is accepted at any time here and keyed by ResourceLocation; Minecraft's
     * MappedRegistry takes a ResourceKey with registration info, returns a holder and refuses
     * writes once the registry is frozen.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public T get(ResourceLocation id) { return byId.get(id); }
    @Override public ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
}

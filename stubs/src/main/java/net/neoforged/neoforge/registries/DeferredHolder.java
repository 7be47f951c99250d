// Stand-in for NeoForge's DeferredHolder: only the members the mod calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final DeferredRegister<R> owner;
    private final ResourceLocation id;
    private final Supplier<? extends T> supplier;
    private T value;

    DeferredHolder(DeferredRegister<R> owner, ResourceLocation id, Supplier<? extends T> supplier) {
        this.owner = owner;
        this.id = id;
        this.supplier = supplier;
    }

    @Override
    public T get() {
        if (value == null) {
            if (!owner.registered) throw new NullPointerException("Trying to access unbound value: " + id);
            value = supplier.get();
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}

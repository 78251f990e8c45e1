// Stand-in for NeoForge's DeferredHolder: a holder bound to its entry once the entry is
// registered. Not NeoForge's code.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    /** The bound entry; throws before DeferredRegister.register(bus) has run. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Entry not registered yet: " + id);
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(R entry) { value = (T) entry; }
}

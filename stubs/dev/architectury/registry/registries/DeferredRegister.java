// Stand-in for Architectury's DeferredRegister: collects a mod's entries, then puts each into the
// registry that its key names.
package dev.architectury.registry.registries;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

import java.util.*;
import java.util.function.*;

public final class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
        entries.add(entry);
        return entry;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        // Only the built-in registries are searched, so a key that is not there gives null.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        entries.forEach(entry -> entry.register(registry));
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final ResourceLocation id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(ResourceLocation id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        void register(Registry<? super R> registry) {
            value = Registry.register(registry, id, supplier.get());
        }

        @Override
        public R get() {
            if (value == null) {
                throw new NullPointerException("Registry Object not present: " + id);
            }
            return value;
        }
    }
}

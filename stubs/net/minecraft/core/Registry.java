// Stand-in for Minecraft's Registry: ids mapped to values, each held once, with its tags.
package net.minecraft.core;

import net.minecraft.resources.*;
import net.minecraft.tags.*;

import java.util.*;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registerForHolder(registry, id, value);
        return value;
    }

    /**
     * A duplicate id throws, but this registry never closes, unlike Minecraft's built-in
     * registries, which freeze and then refuse new entries.
     */
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * An unknown id gives null here even for items, unlike Minecraft's defaulted item registry,
     * which gives air.
     */
    public T get(ResourceLocation id) {
        return getHolder(id).map(Holder::value).orElse(null);
    }

    public ResourceLocation getKey(T value) {
        return byId.entrySet().stream().filter(e -> e.getValue().value() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return byId.values().stream().filter(holder -> holder.is(tag)).<Holder<T>>map(holder -> holder).toList();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder::value).iterator();
    }
}

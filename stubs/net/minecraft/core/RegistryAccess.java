// Stand-in for Minecraft's RegistryAccess: the server's registries (data ones, then built-in).
package net.minecraft.core;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

import java.util.*;

/**
 * A class here, built from a list of registries; Minecraft's RegistryAccess is an interface.
 */
public class RegistryAccess {
    private final List<Registry<?>> dataRegistries;

    public RegistryAccess(Registry<?>... dataRegistries) {
        this.dataRegistries = List.of(dataRegistries);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        for (Registry<?> registry : dataRegistries) {
            if (registry.key().equals(key)) {
                return (Registry<E>) registry;
            }
        }
        Registry<?> builtIn = BuiltInRegistries.REGISTRY.get(key.location());
        if (builtIn == null) {
            throw new IllegalStateException("Missing registry: " + key.location());
        }
        return (Registry<E>) builtIn;
    }
}

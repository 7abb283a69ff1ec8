package com.midadex.sigils.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the custom {@code sigils:corrupted_enchant} data component.
 */
public final class ModComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create("sigils", Registries.DATA_COMPONENT_TYPE);

    /**
     * The id of the enchantment that a corrupted sigil drains instead of boosting. Saved with the
     * stack, and synchronised to clients because the tooltip reads it there.
     */
    public static final RegistrySupplier<DataComponentType<ResourceLocation>> CORRUPTED_ENCHANT =
            COMPONENTS.register(
                    "corrupted_enchant",
                    () -> DataComponentType.<ResourceLocation>builder()
                            .persistent(ResourceLocation.CODEC)
                            .networkSynchronized(ResourceLocation.STREAM_CODEC)
                            .build());

    private ModComponents() {
    }
}

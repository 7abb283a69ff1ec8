/*
 * Queues registration of one loot function type, sigils:imbue_sigil, whose parameters are read
 * from and written to loot data through ImbueSigilFunction.CODEC.
 */
package com.midadex.sigils.registry;

import com.midadex.sigils.loot.ImbueSigilFunction;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

/**
 * Registers the custom {@code sigils:imbue_sigil} loot function.
 */
public final class ModLootFunctions {
    public static final DeferredRegister<LootItemFunctionType<?>> LOOT_FUNCTIONS =
            DeferredRegister.create("sigils", Registries.LOOT_FUNCTION_TYPE);

    /**
     * The lambda defers building the type until LOOT_FUNCTIONS is registered, so IMBUE_SIGIL
     * should only be resolved after that.
     */
    public static final RegistrySupplier<LootItemFunctionType<ImbueSigilFunction>> IMBUE_SIGIL =
            LOOT_FUNCTIONS.register(
                    "imbue_sigil",
                    () -> new LootItemFunctionType<>(ImbueSigilFunction.CODEC));

    private ModLootFunctions() {
    }
}

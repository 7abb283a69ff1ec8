/*
 * Declares the mod's single creative tab in the sigils namespace and fills it with every sigil
 * item from ModItems. Neither the icon nor the tab entries touch an item when this class loads.
 * Each is resolved through a supplier, so ModItems' registrations have to be in place before the
 * tab is built or filled.
 */
package com.midadex.sigils.registry;

import com.midadex.sigils.item.SigilType;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * Single creative tab — {@code sigils:sigils} — that contains every baseline
 * and corrupted sigil.
 */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create("sigils", Registries.CREATIVE_MODE_TAB);

    /**
     * The icon is the baseline BULWARK sigil, fetched inside a lambda so the item is only looked
     * up when the tab needs its icon.
     */
    public static final RegistrySupplier<CreativeModeTab> MAIN_TAB = TABS.register(
            "sigils",
            () -> CreativeTabRegistry.create(
                    Component.translatable("itemGroup.sigils"),
                    () -> new ItemStack(ModItems.SIGILS.get(SigilType.BULWARK).get())));

    private ModCreativeTabs() {
    }

    public static void appendItems() {
        // Each stack is wrapped in a supplier so item.get() runs when the tab is populated. The
        // entries follow allSigils order, baseline sigils first and corrupted ones after.
        CreativeTabRegistry.appendStack(
                MAIN_TAB,
                ModItems.allSigils().stream()
                        .map(item -> (java.util.function.Supplier<ItemStack>)
                                () -> new ItemStack(item.get())));
    }
}

// Stand-in for Architectury's CreativeTabRegistry: makes a creative tab and adds stacks to it.
package dev.architectury.registry;

import dev.architectury.registry.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;

import java.util.function.*;
import java.util.stream.*;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    public static CreativeModeTab create(Component title, Supplier<ItemStack> icon) {
        return new CreativeModeTab(title, icon);
    }

    public static void appendStack(RegistrySupplier<CreativeModeTab> tab, Stream<Supplier<ItemStack>> stacks) {
        stacks.forEach(tab.get()::accept);
    }
}

// Stand-in for Minecraft's Enchantment: its name, highest level and the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

import java.util.*;

public record Enchantment(Component description, int maxLevel, Set<ResourceLocation> exclusiveSet) {
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !excludes(first, second) && !excludes(second, first);
    }

    /**
     * Matches by id, so a keyless holder never clashes; Minecraft's exclusive set matches holders.
     */
    private static boolean excludes(Holder<Enchantment> first, Holder<Enchantment> second) {
        return second.unwrapKey().map(key -> first.value().exclusiveSet().contains(key.location())).orElse(false);
    }
}

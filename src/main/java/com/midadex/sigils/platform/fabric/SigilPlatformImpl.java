/*
 * Fabric side of the sigil platform lookup, listing the sigil stacks an entity wears in its
 * Trinkets slots.
 */
package com.midadex.sigils.platform.fabric;

import com.midadex.sigils.item.SigilItem;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.Tuple;

public final class SigilPlatformImpl {
    private SigilPlatformImpl() {
    }

    public static List<ItemStack> getEquippedSigils(LivingEntity entity) {
        // getEquipped yields slot and stack pairs, and Tuple::getB keeps only the stacks; an
        // entity with no trinket component gets an empty list.
        return TrinketsApi.getTrinketComponent(entity)
                .map(component -> component.getEquipped(stack -> stack.getItem() instanceof SigilItem).stream()
                        .map(Tuple::getB)
                        .toList())
                .orElse(List.of());
    }
}

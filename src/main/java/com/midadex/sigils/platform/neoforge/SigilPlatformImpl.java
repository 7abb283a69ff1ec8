/*
 * Collects the sigil stacks an entity wears in its Curios slots. Curios' inventory lookup is
 * filtered to stacks whose item is a SigilItem, and each match is unwrapped from its slot result
 * into a list.
 */
package com.midadex.sigils.platform.neoforge;

import com.midadex.sigils.item.SigilItem;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * NeoForge implementation of
 * {@link com.midadex.sigils.platform.SigilPlatform}, backed by the
 * Curios inventory.
 */
public final class SigilPlatformImpl {
    private SigilPlatformImpl() {
    }

    public static List<ItemStack> getEquippedSigils(LivingEntity entity) {
        // An entity with no Curios inventory gives an empty Optional, so orElse returns an empty
        // immutable list rather than null.
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> handler.findCurios(stack -> stack.getItem() instanceof SigilItem)
                        .stream()
                        .map(SlotResult::stack)
                        .toList())
                .orElse(List.of());
    }
}

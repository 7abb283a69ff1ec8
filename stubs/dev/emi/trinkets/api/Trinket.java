// Stand-in for Trinkets' Trinket: how an item behaves in a trinket slot.
package dev.emi.trinkets.api;

import com.google.common.collect.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;

/**
 * Trinkets' Trinket also has canEquip, canUnequip and getDropRule defaults, absent here.
 */
public interface Trinket {
    default Multimap<Holder<Attribute>, AttributeModifier> getModifiers(ItemStack stack, SlotReference slot,
            LivingEntity entity, ResourceLocation slotId) {
        return HashMultimap.create();
    }

    default void tick(ItemStack stack, SlotReference slot, LivingEntity entity) {
    }

    default void onEquip(ItemStack stack, SlotReference slot, LivingEntity entity) {
    }

    default void onUnequip(ItemStack stack, SlotReference slot, LivingEntity entity) {
    }
}

/*
 * Fabric entry point that calls Sigils.init(), then builds a single Trinkets behaviour and
 * registers it for every item returned by ModItems.allSigils(). The behaviour merges each sigil's
 * own attribute modifiers into the default ones, runs SigilItem.enforceIntegrity on the stack
 * every tick while it is worn, and schedules an attribute refresh on the wearer whenever a sigil
 * is equipped or removed.
 */
package com.midadex.sigils.fabric;

import com.midadex.sigils.Sigils;
import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModItems;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.architectury.registry.registries.RegistrySupplier;
import dev.emi.trinkets.api.SlotReference;

import net.fabricmc.api.ModInitializer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Holder;

public final class SigilsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Sigils.init();
        dev.emi.trinkets.api.Trinket sigilTrinket = new dev.emi.trinkets.api.Trinket() {
            @Override
            public Multimap<Holder<Attribute>, AttributeModifier> getModifiers(
                    ItemStack stack, SlotReference slot, LivingEntity entity, ResourceLocation slotId) {
                // The defaults are copied into a new HashMultimap so the sigil can add entries to
                // it; a HashMultimap keeps only one copy of an identical attribute and modifier
                // pair.
                Multimap<Holder<Attribute>, AttributeModifier> modifiers =
                        HashMultimap.create(dev.emi.trinkets.api.Trinket.super.getModifiers(stack, slot, entity, slotId));
                // Stacks whose getItem() is not a SigilItem get only the default modifiers.
                if (stack.getItem() instanceof SigilItem sigil) {
                    // The sigil writes its extra modifiers straight into this multimap, which is
                    // then returned as the full set.
                    sigil.addAttributeModifiers(stack, slotId, modifiers);
                }
                return modifiers;
            }

            @Override
            public void tick(ItemStack stack, SlotReference slot, LivingEntity entity) {
                // Runs for each worn sigil stack on every tick, checked against the wearer's
                // level.
                SigilItem.enforceIntegrity(stack, entity.level());
            }

            @Override
            public void onEquip(ItemStack stack, SlotReference slot, LivingEntity entity) {
                SigilBoosts.scheduleAttributeRefresh(entity);
            }

            @Override
            public void onUnequip(ItemStack stack, SlotReference slot, LivingEntity entity) {
                // Equip and unequip take the same path, so both adding and removing a sigil
                // trigger a refresh.
                SigilBoosts.scheduleAttributeRefresh(entity);
            }
        };
        for (RegistrySupplier<Item> item : ModItems.allSigils()) {
            // The one stateless trinket instance is shared by all sigil items; item.get() resolves
            // each registry supplier.
            dev.emi.trinkets.api.TrinketsApi.registerTrinket(item.get(), sigilTrinket);
        }
    }
}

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
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

public final class SigilsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Common init runs before the loop below calls item.get() on the sigil suppliers.
        Sigils.init();
        // One Trinket instance is shared by every sigil item, so it must hold no per-item state.
        dev.emi.trinkets.api.Trinket sigilTrinket = new dev.emi.trinkets.api.Trinket() {
            @Override
            public Multimap<class_6880<class_1320>, class_1322> getModifiers(
                    class_1799 stack, SlotReference slot, class_1309 entity, class_2960 slotId) {
                // The default modifiers are copied into a new HashMultimap, so sigil additions
                // never touch the map super returned; duplicate key-value pairs collapse to one.
                Multimap<class_6880<class_1320>, class_1322> modifiers =
                        HashMultimap.create(dev.emi.trinkets.api.Trinket.super.getModifiers(stack, slot, entity, slotId));
                // Stacks whose method_7909() is not a SigilItem get only the default modifiers.
                if (stack.method_7909() instanceof SigilItem sigil) {
                    sigil.addAttributeModifiers(stack, slotId, modifiers);
                }
                return modifiers;
            }

            @Override
            public void tick(class_1799 stack, SlotReference slot, class_1309 entity) {
                SigilItem.enforceIntegrity(stack, entity.method_37908());
            }

            @Override
            public void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
                // Equip and unequip only schedule a refresh instead of recomputing attributes
                // here.
                SigilBoosts.scheduleAttributeRefresh(entity);
            }

            @Override
            public void onUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
                SigilBoosts.scheduleAttributeRefresh(entity);
            }
        };
        for (RegistrySupplier<class_1792> item : ModItems.allSigils()) {
            dev.emi.trinkets.api.TrinketsApi.registerTrinket(item.get(), sigilTrinket);
        }
    }
}

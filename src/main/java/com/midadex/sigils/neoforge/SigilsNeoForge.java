/*
 * NeoForge entrypoint that runs the shared Sigils.init and then, during common setup, registers
 * one Curios item behaviour for every sigil. That behaviour adds each sigil's own attribute
 * modifiers on top of the Curios defaults. It enforces the sigil's integrity on every curio tick
 * and asks SigilBoosts to refresh the wearer's attributes whenever a sigil is equipped or removed.
 */
package com.midadex.sigils.neoforge;

import com.midadex.sigils.Sigils;
import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModItems;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mod("sigils")
public final class SigilsNeoForge {
    public SigilsNeoForge(IEventBus modEventBus, ModContainer container) {
        Sigils.init();
        // Registration is queued with enqueueWork so it runs on the main thread during common
        // setup, when the registry suppliers read below can be resolved with get().
        modEventBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // A single anonymous instance with no fields is shared by all sigil items, so every
            // sigil slot behaves identically.
            ICurioItem sigilCurio = new ICurioItem() {
                @Override
                public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(
                        SlotContext slotContext, ResourceLocation id, ItemStack stack) {
                    Multimap<Holder<Attribute>, AttributeModifier> modifiers =
                            HashMultimap.create(ICurioItem.super.getAttributeModifiers(slotContext, id, stack));
                    // Stacks that are not sigils get only the defaults back.
                    if (stack.getItem() instanceof SigilItem sigil) {
                        sigil.addAttributeModifiers(stack, id, modifiers);
                    }
                    return modifiers;
                }

                @Override
                public void curioTick(SlotContext slotContext, ItemStack stack) {
                    // Runs each tick while the sigil is worn, passing the wearer's level to
                    // SigilItem.enforceIntegrity.
                    SigilItem.enforceIntegrity(stack, slotContext.entity().level());
                }

                @Override
                public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
                    // Only schedules a refresh for the wearer; the previous stack is not
                    // inspected.
                    SigilBoosts.scheduleAttributeRefresh(slotContext.entity());
                }

                @Override
                public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
                    // Removal triggers the same refresh as equipping, and the replacing stack is
                    // ignored.
                    SigilBoosts.scheduleAttributeRefresh(slotContext.entity());
                }
            };
            // Every sigil from ModItems.allSigils is registered with the same curio instance.
            for (RegistrySupplier<Item> item : ModItems.allSigils()) {
                CuriosApi.registerCurio(item.get(), sigilCurio);
            }
        }));
    }
}

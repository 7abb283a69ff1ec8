/*
 * Brackets LivingEntity.collectEquipmentChanges with the entity itself as the SigilBoosts context,
 * so enchantment level lookups made while changed equipment is compared resolve against the
 * wearer.
 */
package com.midadex.sigils.mixin;

import com.midadex.sigils.logic.SigilBoosts;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * Makes this entity the boost context while its equipment changes are collected.
     */
    @Inject(method = "collectEquipmentChanges", at = @At("HEAD"))
    private void sigils$pushWearer(CallbackInfoReturnable<Map<EquipmentSlot, ItemStack>> cir) {
        SigilBoosts.pushContext((LivingEntity) (Object) this);
    }

    /**
     * Pops the wearer pushed at HEAD, keeping each call's push and pop paired.
     */
    @Inject(method = "collectEquipmentChanges", at = @At("RETURN"))
    private void sigils$popWearer(CallbackInfoReturnable<Map<EquipmentSlot, ItemStack>> cir) {
        SigilBoosts.popContext();
    }
}

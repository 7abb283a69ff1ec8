/*
 * Makes sigil items keep their enchantments in the stored-enchantments component, as books do, and
 * routes EnchantmentHelper level reads through SigilBoosts so levels can be raised or lowered.
 * Level reads inside both runIterationOnItem variants are redirected per enchantment entry, and
 * the entity-wide getEnchantmentLevel result is adjusted on return. Helpers that receive an entity
 * but pass no entity to the per-item iteration are bracketed: pushContext at HEAD and popContext
 * at RETURN. In between, SigilBoosts.boostedLevelFromContext can resolve the attacker, owner,
 * shooter or user. Each push here has a matching pop on the same method, so the two must be kept
 * in pairs when targets are added or removed.
 */
package com.midadex.sigils.mixin;

import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.logic.SigilBoosts;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentHelperMixin {
    /**
     * For a sigil stack this cancels the method and returns STORED_ENCHANTMENTS, so every
     * EnchantmentHelper path that picks its component through this method reads and writes the
     * book-style component. Any other item falls through to the original logic.
     */
    @Inject(method = "getComponentType", at = @At("HEAD"), cancellable = true)
    private static void sigils$storeLikeABook(ItemStack stack,
                                              CallbackInfoReturnable<DataComponentType<ItemEnchantments>> cir) {
        if (stack.getItem() instanceof SigilItem) {
            cir.setReturnValue(DataComponents.STORED_ENCHANTMENTS);
        }
    }

    @Redirect(method = "runIterationOnItem(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/EquipmentSlot;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/enchantment/EnchantmentHelper$EnchantmentInSlotVisitor;)V",
            at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/objects/Object2IntMap$Entry;getIntValue()I"))
    private static int sigils$boostEquipmentLevel(Object2IntMap.Entry<Holder<Enchantment>> entry, ItemStack stack,
                                                  EquipmentSlot slot, LivingEntity entity, @Coerce Object visitor) {
        // entry.getIntValue() is still the stored level; the visitor receives whatever
        // SigilBoosts.boostedLevel returns for this wearer, stack and enchantment.
        return SigilBoosts.boostedLevel(entity, stack, entry.getKey(), entry.getIntValue());
    }

    /**
     * This iteration variant has no entity argument, so the boost can only come from the context
     * pushed by the HEAD injections below. Outside those brackets, boostedLevelFromContext decides
     * the result on its own.
     */
    @Redirect(method = "runIterationOnItem(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/enchantment/EnchantmentHelper$EnchantmentVisitor;)V",
            at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/objects/Object2IntMap$Entry;getIntValue()I"))
    private static int sigils$boostItemLevel(Object2IntMap.Entry<Holder<Enchantment>> entry, ItemStack stack,
                                             @Coerce Object visitor) {
        return SigilBoosts.boostedLevelFromContext(stack, entry.getKey(), entry.getIntValue());
    }

    /**
     * Runs after the original computes the entity's level of this enchantment across its
     * equipment, so the boost applies to that final figure.
     */
    @Inject(method = "getEnchantmentLevel(Lnet/minecraft/core/Holder;Lnet/minecraft/world/entity/LivingEntity;)I",
            at = @At("RETURN"), cancellable = true)
    private static void sigils$boostEntityLevel(Holder<Enchantment> enchantment, LivingEntity entity,
                                                CallbackInfoReturnable<Integer> cir) {
        int base = cir.getReturnValue();
        // Only positive levels are boosted, so an entity without the enchantment keeps 0. For
        // example, base 0 returns 0 unchanged, while base 2 becomes boostedEntityLevel(entity,
        // enchantment, 2).
        if (base > 0) {
            cir.setReturnValue(SigilBoosts.boostedEntityLevel(entity, enchantment, base));
        }
    }

    /**
     * These four methods share the parameter list (ServerLevel, ItemStack, Entity, DamageSource,
     * float), so one handler covers them all. The context is the damage source's causing entity,
     * pushed as returned even when there is none.
     */
    @Inject(method = {"modifyDamage", "modifyFallBasedDamage", "modifyArmorEffectiveness", "modifyKnockback"},
            at = @At("HEAD"))
    private static void sigils$pushAttacker(ServerLevel level, ItemStack stack, Entity target, DamageSource source,
                                            float value, CallbackInfoReturnable<Float> cir) {
        SigilBoosts.pushContext(source.getEntity());
    }

    /**
     * Pops the context pushed at HEAD by sigils$pushAttacker for the same four methods.
     */
    @Inject(method = {"modifyDamage", "modifyFallBasedDamage", "modifyArmorEffectiveness", "modifyKnockback"},
            at = @At("RETURN"))
    private static void sigils$popAttacker(ServerLevel level, ItemStack stack, Entity target, DamageSource source,
                                           float value, CallbackInfoReturnable<Float> cir) {
        SigilBoosts.popContext();
    }

    /**
     * These three methods share (ServerLevel, ItemStack, Entity) but differ in return type, hence
     * CallbackInfoReturnable<?>. The owner becomes the context.
     */
    @Inject(method = {"getFishingLuckBonus", "getFishingTimeReduction", "getTridentReturnToOwnerAcceleration"},
            at = @At("HEAD"))
    private static void sigils$pushOwner(ServerLevel level, ItemStack stack, Entity owner,
                                         CallbackInfoReturnable<?> cir) {
        SigilBoosts.pushContext(owner);
    }

    @Inject(method = {"getFishingLuckBonus", "getFishingTimeReduction", "getTridentReturnToOwnerAcceleration"},
            at = @At("RETURN"))
    private static void sigils$popOwner(ServerLevel level, ItemStack stack, Entity owner, CallbackInfoReturnable<?> cir) {
        SigilBoosts.popContext();
    }

    /**
     * Needs its own pair because the trailing int count makes the signature differ from
     * processProjectileSpread.
     */
    @Inject(method = "processProjectileCount", at = @At("HEAD"))
    private static void sigils$pushShooterCount(ServerLevel level, ItemStack stack, Entity shooter, int count,
                                                CallbackInfoReturnable<Integer> cir) {
        SigilBoosts.pushContext(shooter);
    }

    @Inject(method = "processProjectileCount", at = @At("RETURN"))
    private static void sigils$popShooterCount(ServerLevel level, ItemStack stack, Entity shooter, int count,
                                               CallbackInfoReturnable<Integer> cir) {
        SigilBoosts.popContext();
    }

    /**
     * The float spread parameter is the only difference from the count handlers; the shooter is
     * again the context.
     */
    @Inject(method = "processProjectileSpread", at = @At("HEAD"))
    private static void sigils$pushShooterSpread(ServerLevel level, ItemStack stack, Entity shooter, float spread,
                                                 CallbackInfoReturnable<Float> cir) {
        SigilBoosts.pushContext(shooter);
    }

    @Inject(method = "processProjectileSpread", at = @At("RETURN"))
    private static void sigils$popShooterSpread(ServerLevel level, ItemStack stack, Entity shooter, float spread,
                                                CallbackInfoReturnable<Float> cir) {
        SigilBoosts.popContext();
    }

    /**
     * Crossbow charging has no level argument, and the charging entity becomes the context.
     */
    @Inject(method = "modifyCrossbowChargingTime", at = @At("HEAD"))
    private static void sigils$pushCharger(ItemStack stack, LivingEntity entity, float time,
                                           CallbackInfoReturnable<Float> cir) {
        SigilBoosts.pushContext(entity);
    }

    @Inject(method = "modifyCrossbowChargingTime", at = @At("RETURN"))
    private static void sigils$popCharger(ItemStack stack, LivingEntity entity, float time,
                                          CallbackInfoReturnable<Float> cir) {
        SigilBoosts.popContext();
    }

    /**
     * Same bracketing for trident spin strength, with the user as the context; the pop below
     * closes it.
     */
    @Inject(method = "getTridentSpinAttackStrength", at = @At("HEAD"))
    private static void sigils$pushSpinner(ItemStack stack, LivingEntity entity, CallbackInfoReturnable<Float> cir) {
        SigilBoosts.pushContext(entity);
    }

    @Inject(method = "getTridentSpinAttackStrength", at = @At("RETURN"))
    private static void sigils$popSpinner(ItemStack stack, LivingEntity entity, CallbackInfoReturnable<Float> cir) {
        SigilBoosts.popContext();
    }
}

/*
 * Extends ItemStack tooltips and durability handling with sigil boosts. While attribute tooltips
 * are built, the viewing player is pushed as the SigilBoosts context, so boosted levels are
 * resolved for that player. After the full tooltip is built, any resonance grants that SigilBoosts
 * reports for this stack and player are appended as a header plus one line per grant. The
 * ServerPlayer overload of hurtAndBreak is bracketed the same way, so level lookups made while
 * durability damage is processed can resolve the player.
 */
package com.midadex.sigils.mixin;

import com.midadex.sigils.logic.SigilBoosts;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    @Inject(method = "addAttributeTooltips", at = @At("HEAD"))
    private void sigils$pushTooltipViewer(Consumer<Component> consumer, Player player, CallbackInfo ci) {
        SigilBoosts.pushContext(player);
    }

    @Inject(method = "addAttributeTooltips", at = @At("RETURN"))
    private void sigils$popTooltipViewer(Consumer<Component> consumer, Player player, CallbackInfo ci) {
        SigilBoosts.popContext();
    }

    @Inject(method = "getTooltipLines", at = @At("RETURN"))
    private void sigils$appendResonance(Item.TooltipContext context, Player player, TooltipFlag flag,
                                        CallbackInfoReturnable<List<Component>> cir) {
        // The double cast is needed because the mixin class is not an ItemStack at compile time;
        // at runtime this is the stack the tooltip is for.
        ItemStack self = (ItemStack) (Object) this;
        List<SigilBoosts.Grant> resonance = SigilBoosts.gearResonance(player, self);
        // With no grants the tooltip is left exactly as the original built it, without even the
        // header.
        if (resonance.isEmpty()) {
            return;
        }
        // Adds to the returned list in place, after every line the original produced.
        List<Component> lines = cir.getReturnValue();
        lines.add(Component.translatable("tooltip.sigils.gear_resonance")
                .withStyle(ChatFormatting.GRAY));
        for (SigilBoosts.Grant grant : resonance) {
            // Corrupted grants render as a dark red drain line and the rest as a light purple
            // boost line. Both indent with a leading literal space and pass amount then
            // enchantment name as translation arguments.
            if (grant.corrupted()) {
                lines.add(Component.literal(" ").append(Component.translatable(
                            "tooltip.sigils.gear_drain", grant.amount(), grant.enchantmentName())
                        .withStyle(ChatFormatting.DARK_RED)));
            } else {
                lines.add(Component.literal(" ").append(Component.translatable(
                            "tooltip.sigils.gear_boost", grant.amount(), grant.enchantmentName())
                        .withStyle(ChatFormatting.LIGHT_PURPLE)));
            }
        }
    }

    /**
     * Only this overload, which receives a ServerPlayer, is bracketed; other hurtAndBreak
     * overloads push no context.
     */
    @Inject(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Ljava/util/function/Consumer;)V",
            at = @At("HEAD"))
    private void sigils$pushDurabilityOwner(int amount, ServerLevel level, ServerPlayer player,
                                            Consumer<Item> onBreak, CallbackInfo ci) {
        SigilBoosts.pushContext(player);
    }

    @Inject(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Ljava/util/function/Consumer;)V",
            at = @At("RETURN"))
    private void sigils$popDurabilityOwner(int amount, ServerLevel level, ServerPlayer player,
                                           Consumer<Item> onBreak, CallbackInfo ci) {
        SigilBoosts.popContext();
    }
}

/*
 * Defines the sigil item, which holds its enchantments as stored enchantments and can be enchanted
 * only while it holds none. Each inventory tick on the server normalizes the stack and gives a
 * corrupted sigil a corrupted enchantment. Attribute modifiers scale the configured bonuses by a
 * multiplier from SigilBoosts. Tooltips show the singular bonus, the grants, or a hint.
 */
package com.midadex.sigils.item;

import com.midadex.sigils.Sigils;
import com.midadex.sigils.config.SigilsConfig;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModComponents;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public class SigilItem extends Item {
    /**
     * The type selects which configured bonus list this item grants, and corrupted decides whether
     * integrity checks pick a corrupted enchantment.
     */
    private final SigilType type;
    private final boolean corrupted;

    /**
     * Every sigil stacks to one and starts with an empty stored-enchantments component, so the
     * stored set is always present on a fresh stack.
     */
    public SigilItem(SigilType type, boolean corrupted, Properties properties) {
        super(properties
                .stacksTo(1)
                .component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
        this.type = type;
        this.corrupted = corrupted;
    }

    public SigilType type() {
        return type;
    }

    public boolean isCorrupted() {
        return corrupted;
    }

    @Override
    public int getEnchantmentValue() {
        // Enchantability, as read by the enchanting table.
        return 20;
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        // Only a sigil that holds no enchantments yet can be enchanted at the table.
        return SigilBoosts.sigilEnchantments(stack).isEmpty();
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Gleams whenever the sigil holds at least one enchantment.
        return !SigilBoosts.sigilEnchantments(stack).isEmpty();
    }

    /**
     * Runs on every tick while the stack is in an inventory; once a stack is normalized, later
     * calls change nothing.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        enforceIntegrity(stack, level);
    }

    /**
     * Server-side integrity rules for a sigil stack; does nothing for other items.
     * <ul>
     *   <li>Anything in the {@code minecraft:enchantments} component is merged into
     *       {@code STORED_ENCHANTMENTS} and the component is cleared, so sigils only
     *       hold enchantments as stored enchantments.</li>
     *   <li>A corrupted sigil without a corrupted enchantment yet gets one of its
     *       non-singular enchantments picked at random and recorded in
     *       {@code ModComponents.CORRUPTED_ENCHANT}.</li>
     * </ul>
     */
    public static void enforceIntegrity(ItemStack stack, Level level) {
        if (level.isClientSide()) {
            return;
        }
        if (!(stack.getItem() instanceof SigilItem sigil)) {
            return;
        }

        ItemEnchantments direct = stack.get(DataComponents.ENCHANTMENTS);
        if (direct != null && !direct.isEmpty()) {
            ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(
                    stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
            for (var entry : direct.entrySet()) {
                // upgrade keeps the higher level of the two, e.g. stored Sharpness 2 plus direct
                // Sharpness 4 becomes Sharpness 4.
                merged.upgrade(entry.getKey(), entry.getIntValue());
            }
            stack.set(DataComponents.STORED_ENCHANTMENTS, merged.toImmutable());
            // Removing the direct component after the merge means the next tick finds nothing to
            // merge.
            stack.remove(DataComponents.ENCHANTMENTS);
        }

        // The check on the component makes the pick happen once, so a later tick never re-rolls
        // it.
        if (sigil.isCorrupted() && stack.get(ModComponents.CORRUPTED_ENCHANT.get()) == null) {
            // Uniform pick among the non-singular enchantments; singular ones are never chosen.
            List<Holder<Enchantment>> candidates = new ArrayList<>();
            for (var entry : SigilBoosts.sigilEnchantments(stack).entrySet()) {
                if (!SigilBoosts.isSingular(entry.getKey())) {
                    candidates.add(entry.getKey());
                }
            }
            // When every enchantment is singular or there are none, nothing is recorded and the
            // check runs again on the next tick.
            if (!candidates.isEmpty()) {
                Holder<Enchantment> pick = candidates.get(level.getRandom().nextInt(candidates.size()));
                pick.unwrapKey().ifPresent(key -> stack.set(ModComponents.CORRUPTED_ENCHANT.get(), key.location()));
            }
        }
    }

    public void addAttributeModifiers(ItemStack stack, ResourceLocation slotId, Multimap<Holder<Attribute>, AttributeModifier> out) {
        // Each configured amount is scaled by the stack's multiplier, e.g. a VITAL bonus of 2.0
        // with a multiplier of 1.5 adds 3.0 max health.
        double multiplier = SigilBoosts.innateMultiplier(stack);
        List<SigilType.StatBonus> bonuses = SigilsConfig.bonusesFor(type);
        for (int i = 0; i < bonuses.size(); i++) {
            SigilType.StatBonus bonus = bonuses.get(i);
            // Modifier id is unique per slot, sigil type and bonus index.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                    Sigils.MOD_ID, slotId.getPath() + "/" + type.id() + "/" + i);
            out.put(bonus.attribute(), new AttributeModifier(id, bonus.amount() * multiplier, bonus.operation()));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        int singularLevel = SigilBoosts.singularLevel(stack);
        if (singularLevel > 0) {
            // The percentage is rounded before it is multiplied by the level, e.g. a per-level
            // bonus of 0.1 shows 10 per level, so level 3 shows 30.
            tooltip.add(Component.translatable("tooltip.sigils.singular",
                    (int) Math.round(SigilBoosts.SINGULAR_BONUS_PER_LEVEL * 100.0) * singularLevel).withStyle(ChatFormatting.AQUA));
        }

        // Each grant is listed in red when corrupted, purple otherwise.
        List<SigilBoosts.Grant> grants = SigilBoosts.grantsOf(stack);
        if (!grants.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.sigils.resonance").withStyle(ChatFormatting.GRAY));
            for (SigilBoosts.Grant grant : grants) {
                if (grant.corrupted()) {
                    tooltip.add(Component.literal(" ").append(Component.translatable(
                            "tooltip.sigils.grant.corrupted", grant.amount(), grant.enchantmentName())
                            .withStyle(ChatFormatting.DARK_RED)));
                } else {
                    tooltip.add(Component.literal(" ").append(Component.translatable(
                            "tooltip.sigils.grant", grant.amount(), grant.enchantmentName())
                            .withStyle(ChatFormatting.LIGHT_PURPLE)));
                }
            }
        } else if (corrupted) {
            tooltip.add(Component.translatable("tooltip.sigils.corrupted_hint")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.translatable("tooltip.sigils.enchant_hint")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    /**
     * ADD_VALUE amounts print as flat numbers without a trailing ".0", e.g. 2.0 gives "+2" and 1.5
     * gives "+1.5"; other operations print as percentages, e.g. 0.06 gives "+6%".
     */
    private static String formatAmount(SigilType.StatBonus bonus) {
        if (bonus.operation() == AttributeModifier.Operation.ADD_VALUE) {
            double amount = bonus.amount();
            String text = amount == Math.floor(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
            return "+" + text;
        }
        return "+" + Math.round(bonus.amount() * 100.0) + "%";
    }
}

/*
 * Loot function that, with a set chance, gives a sigil stack a random set of compatible
 * enchanting-table enchants and, for corrupted rolls, marks one of them in the sigil's
 * corrupted-enchant component. Instances come from the codec (loot table JSON) or from the three
 * factories the loot injector uses, and run changes only stacks whose item is a SigilItem.
 * SigilBoosts later reads the enchantments and the corrupted id written here, turning each entry
 * into a boost and the marked one into a penalty.
 */
package com.midadex.sigils.loot;

import com.midadex.sigils.config.SigilsConfig;
import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModComponents;
import com.midadex.sigils.registry.ModLootFunctions;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Enchants a sigil ItemStack by rolling a random number of vanilla enchants from the enchantment
 * registry (each at level 1 to {@code max_level}) and writing them to the stack's
 * {@code minecraft:enchantments} component.
 *
 * <p>Rolls only {@code #minecraft:in_enchanting_table} enchants and excludes {@code #minecraft:curse}.
 */
public class ImbueSigilFunction extends LootItemConditionalFunction {

	/**
	 * Every field is optional; counts and level are limited to 1–8 and chance to 0–1. Nothing here
	 * requires min_enchantments to be at most max_enchantments; if the minimum is larger, the
	 * count in run comes out equal to the minimum.
	 */
	public static final MapCodec<ImbueSigilFunction> CODEC = RecordCodecBuilder.mapCodec(instance ->
			commonFields(instance).and(instance.group(
					Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F).forGetter(f -> f.chance),
					Codec.intRange(1, 8).optionalFieldOf("min_enchantments", 1).forGetter(f -> f.minEnchantments),
					Codec.intRange(1, 8).optionalFieldOf("max_enchantments", 3).forGetter(f -> f.maxEnchantments),
					Codec.intRange(1, 8).optionalFieldOf("max_level", 1).forGetter(f -> f.maxLevel),
					Codec.BOOL.optionalFieldOf("corrupt", false).forGetter(f -> f.corrupt)
			)).apply(instance, ImbueSigilFunction::new));

	private final float chance;
	private final int minEnchantments;
	private final int maxEnchantments;
	private final int maxLevel;
	private final boolean corrupt;

	private ImbueSigilFunction(List<LootItemCondition> conditions, float chance, int minEnchantments,
	                           int maxEnchantments, int maxLevel, boolean corrupt) {
		super(conditions);
		this.chance = chance;
		this.minEnchantments = minEnchantments;
		this.maxEnchantments = maxEnchantments;
		this.maxLevel = maxLevel;
		this.corrupt = corrupt;
	}

	/** Common/regular sigil: 1–3 enchants at level 1, no corruption. */
	public static ImbueSigilFunction regular() {
		// The configured rate is clamped into 0–1 before use, matching the codec's range for
		// chance.
		float chance = (float) SigilsConfig.clamp01(SigilsConfig.get().drop_rates.common_enchanted_chance);
		return new ImbueSigilFunction(List.of(), chance, 1, 3, 1, false);
	}

	/** Rare regular sigil: 1–3 enchants at level 1. */
	public static ImbueSigilFunction regularRich() {
		float chance = (float) SigilsConfig.clamp01(SigilsConfig.get().drop_rates.rare_enchanted_chance);
		return new ImbueSigilFunction(List.of(), chance, 1, 3, 1, false);
	}

	/** Corrupted sigil: 2–3 enchants at levels 1–2, one flagged corrupted (-X). */
	public static ImbueSigilFunction corrupted() {
		// Chance 1.0 means the roll in run always passes, because nextFloat is always below 1.
		return new ImbueSigilFunction(List.of(), 1.0F, 2, 3, 2, true);
	}

	@Override
	public LootItemFunctionType<ImbueSigilFunction> getType() {
		return ModLootFunctions.IMBUE_SIGIL.get();
	}

	@Override
	protected ItemStack run(ItemStack stack, LootContext context) {
		if (!(stack.getItem() instanceof SigilItem)) {
			return stack; // only enchant sigil items
		}
		RandomSource random = context.getRandom();
		// Skips imbuing with probability 1 − chance; for example, with chance 0.25 the stack stays
		// unenchanted whenever the float lands in 0.25–1.
		if (random.nextFloat() >= this.chance) {
			return stack;
		}

		Registry<Enchantment> registry = context.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		List<Holder<Enchantment>> pool = new ArrayList<>();
		for (Holder<Enchantment> holder : registry.getTagOrEmpty(EnchantmentTags.IN_ENCHANTING_TABLE)) {
			if (!holder.is(EnchantmentTags.CURSE)) {
				pool.add(holder);
			}
		}
		if (pool.isEmpty()) {
			return stack;
		}

		// The upper bound is cut to the pool size, and Mth.nextInt returns the lower bound when it
		// is not below the upper one. So with 1–3 requested and a pool of 2, the count is 1 or 2.
		int count = Mth.nextInt(random, this.minEnchantments, Math.min(this.maxEnchantments, pool.size()));
		List<Holder<Enchantment>> chosen = new ArrayList<>();
		int tries = 0;
		// Each candidate is removed from the pool whether or not it fits, so no enchant is tried
		// twice. One that conflicts with an already chosen enchant is dropped, and the 32-draw
		// limit bounds the loop, so conflicts can leave fewer than count enchants.
		while (chosen.size() < count && !pool.isEmpty() && tries++ < 32) {
			Holder<Enchantment> candidate = pool.remove(random.nextInt(pool.size()));
			if (EnchantmentHelper.isEnchantmentCompatible(chosen, candidate)) {
				chosen.add(candidate);
			}
		}
		if (chosen.isEmpty()) {
			return stack;
		}

		// Each chosen enchant gets a level from 1 to maxLevel.
		EnchantmentHelper.updateEnchantments(stack, mutable -> {
			for (Holder<Enchantment> h : chosen) {
				// 1 + nextInt(maxLevel) gives 1..maxLevel, so the corrupted factory's maxLevel of
				// 2 yields level 1 or 2.
				mutable.set(h, 1 + random.nextInt(this.maxLevel));
			}
		});

		if (this.corrupt) {
			// Singular entries are skipped because SigilBoosts never treats Singular as resonant,
			// so marking it corrupted would have no effect.
			List<Holder<Enchantment>> eligible = chosen.stream()
					.filter(h -> !SigilBoosts.isSingular(h))
					.toList();
			if (!eligible.isEmpty()) {
				Holder<Enchantment> pick = eligible.get(random.nextInt(eligible.size()));
				pick.unwrapKey().ifPresent(key ->
						stack.set(ModComponents.CORRUPTED_ENCHANT.get(), key.location()));
			}
		}
		return stack;
	}
}

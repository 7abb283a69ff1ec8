package com.midadex.sigils.logic;

import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.platform.SigilPlatform;
import com.midadex.sigils.registry.ModComponents;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Sigil boost resolution for enchantment levels and the Singular innate bonus. Sigil items are never
 * boosted themselves.
 */
public final class SigilBoosts {

	private SigilBoosts() {
	}

	// --- Entity context: the wearer whose sigils apply when a caller doesn't pass one directly.

	private static final ThreadLocal<ArrayDeque<Object>> CONTEXT = ThreadLocal.withInitial(ArrayDeque::new);
	/**
	 * Placeholder for a null or non-living entity. ArrayDeque rejects null, and pushing something
	 * keeps every push matched by a pop while hiding any outer wearer.
	 */
	private static final Object NO_ENTITY = new Object();

	/**
	 * Pair each call with popContext in a finally block. The stack is per thread, so the context
	 * is seen only by code running on the pushing thread.
	 */
	public static void pushContext(Entity entity) {
		CONTEXT.get().push(entity instanceof LivingEntity living ? living : NO_ENTITY);
	}

	/**
	 * Popping an empty stack does nothing, so an extra pop cannot throw.
	 */
	public static void popContext() {
		ArrayDeque<Object> stack = CONTEXT.get();
		if (!stack.isEmpty()) {
			stack.pop();
		}
	}

	/**
	 * Only the top entry counts: a nested NO_ENTITY push yields null even if a living entity sits
	 * below it.
	 */
	private static LivingEntity currentContext() {
		Object top = CONTEXT.get().peek();
		return top instanceof LivingEntity living ? living : null;
	}

	// --- Public entry points ----------------------------------------------------------------

	/** The caps differ for regular ({@value REGULAR_CAP}) and corrupted ({@value CORRUPTED_CAP}) sigils. */
	public static final int REGULAR_CAP = 1;
	public static final int CORRUPTED_CAP = 2;
	/** How many distinct non-Singular resonant enchants each sigil can boost. */
	public static final int MAX_RESONANT_ENCHANTS = 3;

	/** Registry id of the Singular enchantment (never boosted as a regular enchant). */
	public static final ResourceLocation SINGULAR_ID =
			ResourceLocation.fromNamespaceAndPath("sigils", "singular");
	/** Max Singular level. */
	public static final int SINGULAR_MAX_LEVEL = 4;
	/** Innate attribute bonus per Singular level (+50%/lvl). */
	public static final double SINGULAR_BONUS_PER_LEVEL = 0.5;

	/**
	 * The boosted enchantment level: up to 3 distinct non-Singular enchants per sigil, each capped at
	 * its grant level and <b>summed across equipped sigils</b>, floored at 0. A {@link SigilItem} always
	 * returns the base level (no self-boost).
	 */
	public static int boostedLevel(LivingEntity wearer, ItemStack gear, Holder<Enchantment> enchantment,
	                              int baseLevel) {
		// A base level of 0 or less is returned as is, so sigils only change enchants the gear
		// already has.
		if (baseLevel <= 0 || wearer == null) {
			return baseLevel;
		}
		if (gear != null && gear.getItem() instanceof SigilItem) {
			return baseLevel; // sigils are never self-boosted
		}

		// Deltas from all sigils are summed before the floor is applied. Base 2 with +1 and -2
		// gives 1; base 1 with the same sigils gives 0.
		int delta = 0;
		for (ItemStack sigil : SigilPlatform.getEquippedSigils(wearer)) {
			delta += resonanceDelta(sigil, enchantment);
		}
		// Base is positive here, so the floor only matters for a net penalty.
		return delta == 0 ? baseLevel : Math.max(0, baseLevel + delta);
	}

	/** Entity-only convenience with no gear stack. */
	public static int boostedEntityLevel(LivingEntity wearer, Holder<Enchantment> enchantment, int baseLevel) {
		return boostedLevel(wearer, null, enchantment, baseLevel);
	}

	/** Context-aware variant for callers that don't know the wearer; uses the entity pushed via
	 * {@link #pushContext}. Returns the base level when no living entity is in context. */
	public static int boostedLevelFromContext(ItemStack gear, Holder<Enchantment> enchantment, int baseLevel) {
		// Null when nothing was pushed or the top is a non-living placeholder.
		LivingEntity wearer = currentContext();
		return wearer == null ? baseLevel : boostedLevel(wearer, gear, enchantment, baseLevel);
	}

	/** The sigil's enchant map: stored enchantments if any, otherwise its regular enchantments. */
	public static ItemEnchantments sigilEnchantments(ItemStack sigil) {
		// An empty stored-enchantments component falls through to the regular enchantments.
		ItemEnchantments stored = sigil.get(DataComponents.STORED_ENCHANTMENTS);
		if (stored != null && !stored.isEmpty()) {
			return stored;
		}
		return sigil.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
	}

	/**
	 * How much {@code sigil} boosts (positive) or penalizes (negative) {@code enchantment}: the
	 * grant capped by the sigil's cap ({@code 1}/{@code 2}) and {@link #MAX_RESONANT_ENCHANTS} resonant
	 * slots, negative for the corrupted entry. Singular is excluded.
	 */
	public static int resonanceDelta(ItemStack sigil, Holder<Enchantment> enchantment) {
		if (!(sigil.getItem() instanceof SigilItem sigilItem)) {
			return 0;
		}
		ItemEnchantments enchants = sigilEnchantments(sigil);
		if (enchants.isEmpty()) {
			return 0;
		}
		// A level 3 entry grants 2 on a corrupted sigil and 1 on a regular one.
		int cap = sigilItem.isCorrupted() ? CORRUPTED_CAP : REGULAR_CAP;
		ResourceLocation corruptedId = sigil.get(ModComponents.CORRUPTED_ENCHANT.get());
		// Slots follow map iteration order, and Singular takes no slot. A matching enchant that is
		// the fourth non-Singular entry or later gives 0.
		int resonantSeen = 0;
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
			if (isSingular(entry.getKey())) {
				continue; // Singular never counts as a resonant enchant
			}
			// Post-increment: the first three non-Singular entries pass, and the fourth breaks.
			if (resonantSeen++ >= MAX_RESONANT_ENCHANTS) {
				break;
			}
			// Holders are compared by registry key. A holder without a key never matches.
			if (sameEnchantment(entry.getKey(), enchantment)) {
				int amount = Math.min(entry.getIntValue(), cap);
				// Only the entry named by CORRUPTED_ENCHANT turns negative. The first match ends
				// the scan.
				return isCorruptedEntry(entry.getKey(), corruptedId) ? -amount : amount;
			}
		}
		return 0;
	}

	/** True for the Singular enchantment. */
	public static boolean isSingular(Holder<Enchantment> enchantment) {
		// A holder with no registry key is never Singular.
		return enchantment.unwrapKey()
				.map(key -> key.location().equals(SINGULAR_ID))
				.orElse(false);
	}

	/** Singular level (capped at {@link #SINGULAR_MAX_LEVEL}), or 0 if not a Singular sigil. */
	public static int singularLevel(ItemStack sigil) {
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : sigilEnchantments(sigil).entrySet()) {
			if (isSingular(entry.getKey())) {
				// The first Singular entry wins, and the level caps at 4, so the multiplier tops
				// out at 1 + 0.5·4 = 3.0.
				return Math.min(entry.getIntValue(), SINGULAR_MAX_LEVEL);
			}
		}
		return 0;
	}

	/** Innate Singular attribute multiplier: {@code 1 + 0.50·level}. 1.0 if no Singular roll. */
	public static double innateMultiplier(ItemStack sigil) {
		// Level 1 gives 1.5, level 2 gives 2.0, and no Singular gives 1.0.
		return 1.0D + SINGULAR_BONUS_PER_LEVEL * singularLevel(sigil);
	}

	/**
	 * On the next server tick, re-applies the attribute modifiers of every equipped item with the
	 * entity in context (so boosted levels are used), then re-runs location-based enchantment effects.
	 */
	public static void scheduleAttributeRefresh(LivingEntity entity) {
		// Only server-side entities are refreshed. On the client this does nothing.
		if (!(entity.level() instanceof ServerLevel level)) {
			return;
		}
		level.getServer().execute(() -> {
			// The task runs later on the server thread, and the entity may have died or been
			// removed by then.
			if (!entity.isAlive() || entity.isRemoved()) {
				return;
			}
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				ItemStack stack = entity.getItemBySlot(slot);
				if (stack.isEmpty()) {
					continue;
				}
				// Collected outside any context and removed before the boosted set is added, so
				// the slot's modifiers are not applied twice.
				Multimap<Holder<Attribute>, AttributeModifier> old = HashMultimap.create();
				stack.forEachModifier(slot, old::put);
				entity.getAttributes().removeAttributeModifiers(old);

				Multimap<Holder<Attribute>, AttributeModifier> current = HashMultimap.create();
				// The context covers only modifier collection, so boostedLevelFromContext sees
				// this entity there. The finally block keeps the stack balanced if collection
				// throws.
				pushContext(entity);
				try {
					stack.forEachModifier(slot, current::put);
				} finally {
					popContext();
				}
				entity.getAttributes().addTransientAttributeModifiers(current);
			}
			// Effects are stopped, then re-run, so location-based effects pick up the new levels.
			EnchantmentHelper.stopLocationBasedEffects(entity);
			EnchantmentHelper.runLocationChangedEffects(level, entity);
		});
	}

	// --- Per-entry grants for display ---------------------------------------------------------

	/** A single sigil grant for display: the enchant name, the boost/penalty level, and whether it corrupts. */
	public record Grant(Component enchantmentName, int amount, boolean corrupted) {
	}

	/**
	 * The resonance grants the equipped sigils give a specific <em>gear</em> item. Each enchant on the
	 * gear is summed across all equipped sigils (mirroring {@link #boostedLevel}), so an enchant two
	 * sigils both resonate with shows once with the combined value. Amounts are positive; {@code corrupted}
	 * marks a penalty. Empty for sigil items, gear with no enchants, or when nothing resonates.
	 */
	public static List<Grant> gearResonance(LivingEntity wearer, ItemStack gear) {
		List<Grant> out = new ArrayList<>();
		// Returns an empty list, never null, on every early exit.
		if (wearer == null || gear.getItem() instanceof SigilItem) {
			return out; // sigils never carry resonance grants of their own
		}
		// Reads only regular enchantments, so stored-enchantment gear gets no grants here.
		ItemEnchantments gearEnchants = gear.get(DataComponents.ENCHANTMENTS);
		if (gearEnchants == null || gearEnchants.isEmpty()) {
			return out;
		}
		List<ItemStack> sigils = SigilPlatform.getEquippedSigils(wearer);
		if (sigils.isEmpty()) {
			return out;
		}
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : gearEnchants.entrySet()) {
			int delta = 0; // net across all sigils, so the display == the actual applied bonus
			for (ItemStack sigil : sigils) {
				delta += resonanceDelta(sigil, entry.getKey());
			}
			if (delta == 0) {
				continue;
			}
			// Shows the change that survives the floor. Gear level 1 with a net -2 drops to 0, so
			// it is shown as a penalty of 1, not 2.
			int effective = Math.max(0, entry.getIntValue() + delta) - entry.getIntValue(); // after the floor
			if (effective != 0) {
				// The amount is always positive. The sign moves into the corrupted flag.
				out.add(new Grant(entry.getKey().value().description().copy(), Math.abs(effective), effective < 0));
			}
		}
		return out;
	}

	/**
	 * The non-Singular grants a single sigil gives, capped by the sigil's cap and the
	 * {@link #MAX_RESONANT_ENCHANTS} slot count. Same caps/flags as {@link #resonanceDelta}, but lists
	 * only this sigil.
	 */
	public static List<Grant> grantsOf(ItemStack sigil) {
		List<Grant> out = new ArrayList<>();
		// Uses the same cap, slot count and order as resonanceDelta, so at most three grants are
		// listed. Amounts stay positive even for the corrupted entry.
		if (!(sigil.getItem() instanceof SigilItem sigilItem)) {
			return out;
		}
		ItemEnchantments enchants = sigilEnchantments(sigil);
		if (enchants.isEmpty()) {
			return out;
		}
		int cap = sigilItem.isCorrupted() ? CORRUPTED_CAP : REGULAR_CAP;
		ResourceLocation corruptedId = sigil.get(ModComponents.CORRUPTED_ENCHANT.get());
		int resonantSeen = 0;
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
			if (isSingular(entry.getKey())) {
				continue;
			}
			if (resonantSeen++ >= MAX_RESONANT_ENCHANTS) {
				break;
			}
			int amount = Math.min(entry.getIntValue(), cap);
			boolean corrupted = isCorruptedEntry(entry.getKey(), corruptedId);
			out.add(new Grant(entry.getKey().value().description().copy(), amount, corrupted));
		}
		return out;
	}

	private static boolean sameEnchantment(Holder<Enchantment> first, Holder<Enchantment> second) {
		// Both holders must carry a registry key for a match.
		return first.unwrapKey().isPresent()
				&& second.unwrapKey().isPresent()
				&& first.unwrapKey().get().equals(second.unwrapKey().get());
	}

	private static boolean isCorruptedEntry(Holder<Enchantment> enchantment, ResourceLocation corruptedId) {
		// A sigil without CORRUPTED_ENCHANT has no corrupted entry.
		return corruptedId != null && enchantment.unwrapKey()
				.map(key -> key.location().equals(corruptedId))
				.orElse(false);
	}
}

/*
 * Adds sigil drop pools to chosen vanilla loot tables as they load, through Architectury's
 * loot-table modify event. On each load the table key is checked against the tier sets in a fixed
 * order, and the matching branch appends one or two pools built by chancePool. Drop chances come
 * from the config's drop_rates as they stand when the event fires. Each pool holds one entry per
 * SigilType plus an ImbueSigilFunction factory that decides how the dropped sigil is enchanted.
 */
package com.midadex.sigils.loot;

import com.midadex.sigils.config.SigilsConfig;
import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.registry.ModItems;

import dev.architectury.event.events.common.LootEvent;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Injects sigil drops into built-in vanilla loot tables as runtime pools. Each pool has a chance
 * condition and is rolled independently, so the multiple sources combine naturally.
 */
public final class SigilLootInjector {

	// Common tier — regular sigils.
	private static final Set<ResourceKey<LootTable>> COMMON_TIER = Set.of(
			BuiltInLootTables.SIMPLE_DUNGEON,
			BuiltInLootTables.ABANDONED_MINESHAFT,
			BuiltInLootTables.DESERT_PYRAMID,
			BuiltInLootTables.JUNGLE_TEMPLE,
			BuiltInLootTables.STRONGHOLD_LIBRARY,
			BuiltInLootTables.STRONGHOLD_CROSSING,
			BuiltInLootTables.SHIPWRECK_TREASURE,
			BuiltInLootTables.BURIED_TREASURE,
			BuiltInLootTables.UNDERWATER_RUIN_BIG,
			BuiltInLootTables.PILLAGER_OUTPOST,
			BuiltInLootTables.RUINED_PORTAL,
			BuiltInLootTables.NETHER_BRIDGE,
			BuiltInLootTables.TRIAL_CHAMBERS_REWARD);

	// Rare tier — Rich regular + Corrupted.
	private static final Set<ResourceKey<LootTable>> RARE_TIER = Set.of(
			BuiltInLootTables.BASTION_TREASURE,
			BuiltInLootTables.END_CITY_TREASURE,
			BuiltInLootTables.ANCIENT_CITY,
			BuiltInLootTables.WOODLAND_MANSION,
			BuiltInLootTables.TRIAL_CHAMBERS_REWARD_RARE,
			BuiltInLootTables.TRIAL_CHAMBERS_REWARD_UNIQUE,
			BuiltInLootTables.TRIAL_CHAMBERS_REWARD_OMINOUS_RARE,
			BuiltInLootTables.TRIAL_CHAMBERS_REWARD_OMINOUS_UNIQUE);

	// Bosses — guaranteed Corrupted when boss drops are enabled.
	private static final Set<ResourceKey<LootTable>> BOSS_CORRUPTED = Set.of(
			EntityType.ENDER_DRAGON.getDefaultLootTable(),
			EntityType.WITHER.getDefaultLootTable(),
			EntityType.WARDEN.getDefaultLootTable());

	// Elder Guardian — guaranteed Rich regular when boss drops are enabled.
	private static final Set<ResourceKey<LootTable>> BOSS_REGULAR = Set.of(
			EntityType.ELDER_GUARDIAN.getDefaultLootTable());

	// Hostile-mob kill drops, each gated to "killed by a player". Vanilla hostile mobs only.
	private static final Set<ResourceKey<LootTable>> HOSTILE_MOBS = Set.of(
			EntityType.ZOMBIE.getDefaultLootTable(),
			EntityType.HUSK.getDefaultLootTable(),
			EntityType.DROWNED.getDefaultLootTable(),
			EntityType.ZOMBIE_VILLAGER.getDefaultLootTable(),
			EntityType.SKELETON.getDefaultLootTable(),
			EntityType.STRAY.getDefaultLootTable(),
			EntityType.BOGGED.getDefaultLootTable(),
			EntityType.WITHER_SKELETON.getDefaultLootTable(),
			EntityType.CREEPER.getDefaultLootTable(),
			EntityType.SPIDER.getDefaultLootTable(),
			EntityType.CAVE_SPIDER.getDefaultLootTable(),
			EntityType.ENDERMAN.getDefaultLootTable(),
			EntityType.WITCH.getDefaultLootTable(),
			EntityType.PHANTOM.getDefaultLootTable(),
			EntityType.BLAZE.getDefaultLootTable(),
			EntityType.GHAST.getDefaultLootTable(),
			EntityType.MAGMA_CUBE.getDefaultLootTable(),
			EntityType.ZOMBIFIED_PIGLIN.getDefaultLootTable(),
			EntityType.PIGLIN.getDefaultLootTable(),
			EntityType.PIGLIN_BRUTE.getDefaultLootTable(),
			EntityType.HOGLIN.getDefaultLootTable(),
			EntityType.ZOGLIN.getDefaultLootTable(),
			EntityType.PILLAGER.getDefaultLootTable(),
			EntityType.VINDICATOR.getDefaultLootTable(),
			EntityType.EVOKER.getDefaultLootTable(),
			EntityType.RAVAGER.getDefaultLootTable(),
			EntityType.GUARDIAN.getDefaultLootTable(),
			EntityType.SHULKER.getDefaultLootTable(),
			EntityType.BREEZE.getDefaultLootTable(),
			EntityType.SILVERFISH.getDefaultLootTable(),
			EntityType.SLIME.getDefaultLootTable());

	private SigilLootInjector() {
	}

	public static void register() {
		// Tables that the event does not flag as built-in are left untouched.
		LootEvent.MODIFY_LOOT_TABLE.register((key, context, builtin) -> {
			if (!builtin) {
				return;
			}
			SigilsConfig.DropRates rates = SigilsConfig.get().drop_rates;
			// The chain is exclusive, so a key receives pools only from the first set that
			// contains it.
			if (COMMON_TIER.contains(key)) {
				context.addPool(chancePool(rates.common_chest_chance, false, ImbueSigilFunction::regular));
			} else if (BuiltInLootTables.FISHING_TREASURE.equals(key)) {
				context.addPool(chancePool(rates.fishing_treasure_chance, false, ImbueSigilFunction::regular));
			} else if (RARE_TIER.contains(key)) {
				// The two rare-tier pools roll independently, so one chest can yield both. With
				// rates 0.1 and 0.05, the chance of at least one sigil is 1 − 0.9·0.95 = 0.145.
				context.addPool(chancePool(rates.rare_chest_regular_chance, false, ImbueSigilFunction::regularRich));
				context.addPool(chancePool(rates.rare_chest_corrupted_chance, true, ImbueSigilFunction::corrupted));
			} else if (BOSS_CORRUPTED.contains(key)) {
				if (rates.boss_drops_enabled) {
					// A chance of 1.0 adds no chance condition, so each time these tables are
					// rolled they include one corrupted sigil.
					context.addPool(chancePool(1.0, true, ImbueSigilFunction::corrupted));
				}
			} else if (BOSS_REGULAR.contains(key)) {
				if (rates.boss_drops_enabled) {
					context.addPool(chancePool(1.0, false, ImbueSigilFunction::regularRich));
				}
			} else if (HOSTILE_MOBS.contains(key)) {
				// The killed-by-player condition sits on the pool alongside the chance condition,
				// so both must pass and kills by other causes never drop a sigil.
				context.addPool(chancePool(rates.mob_kill_chance, false, ImbueSigilFunction::regular)
						.when(LootItemKilledByPlayerCondition.killedByPlayer()));
			}
		});
	}

	/** A one-roll pool: optional chance condition, then one item per sigil type, then the imbue function. */
	private static LootPool.Builder chancePool(double chance, boolean corrupted, LootItemFunction.Builder imbue) {
		// One roll per pool means at most one sigil per pool each time the table is rolled.
		LootPool.Builder builder = LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F));
		// Clamping covers config values outside 0–1. At 1.0 the condition is omitted, and at 0 the
		// random-chance check never passes, so the pool yields nothing.
		chance = SigilsConfig.clamp01(chance);
		if (chance < 1.0) {
			builder.when(LootItemRandomChanceCondition.randomChance((float) chance));
		}
		// The corrupted flag only selects which item map supplies the entries; the enchant marked
		// as corrupted is set by the imbue factory.
		Map<SigilType, RegistrySupplier<Item>> items = corrupted ? ModItems.CORRUPTED_SIGILS : ModItems.SIGILS;
		for (SigilType type : SigilType.values()) {
			// Every type gets weight 1, so the type is picked uniformly; with a 0.05 pool chance
			// and n types, each type drops in 0.05/n of rolls. The same imbue builder is applied
			// to every entry.
			builder.add(LootItem.lootTableItem(items.get(type).get()).setWeight(1).apply(imbue));
		}
		return builder;
	}
}

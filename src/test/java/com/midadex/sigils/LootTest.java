/*
 * Checks the sigils:imbue_sigil loot function and the built-in tables that drop sigils. The
 * function is decoded from JSON through its registered codec and applied with a context that has
 * no killer; tables are rolled many times through roll, which collects every stack. All rolls
 * share one RandomSource seeded with 42, so the counted ranges repeat for a given test order.
 * Tables are built from the config when loaded, so the config test reloads them after each edit.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModComponents;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootTest {
    /**
     * Shared by every test here, so the draws each test sees depend on how many were made before
     * it.
     */
    private static final RandomSource RANDOM = RandomSource.create(42);

    @BeforeAll
    static void start() throws Exception {
        Main.start("neoforge");
    }

    @AfterAll
    static void restoreDefaults() throws Exception {
        Files.deleteIfExists(Game.CONFIG);
    }

    private static LootItemFunction imbue(String json) {
        // Invalid values are rejected at decoding, which is why the range test expects the
        // exception from this call.
        return (LootItemFunction) BuiltInRegistries.LOOT_FUNCTION_TYPE.get(ResourceLocation.parse("sigils:imbue_sigil"))
                .codec().decode(JsonParser.parseString(json).getAsJsonObject());
    }

    private static ItemStack apply(LootItemFunction function, ItemStack stack) {
        // The null third argument means no killer.
        return function.apply(stack, new LootContext(Main.level, RANDOM, null));
    }

    /** Every stack that rolling the table that many times gives. */
    private static List<ItemStack> roll(ResourceKey<LootTable> table, Player killer, int times) {
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            // Each roll goes through the table's getRandomItems with the given killer, where null
            // stands for a death without a player.
            drops.addAll(Main.LOOT_TABLES.get(table).getRandomItems(new LootContext(Main.level, RANDOM, killer)));
        }
        return drops;
    }

    private static boolean isCorrupted(ItemStack stack) {
        return ((SigilItem) stack.getItem()).isCorrupted();
    }

    @Test
    void imbueSigilEnchantsSigilsWithCompatibleTableEnchantmentsAndCorruptsOne() {
        // Exactly two enchantments, levels up to 3, and one of them drained.
        LootItemFunction function = imbue("{\"min_enchantments\": 2, \"max_enchantments\": 2, \"max_level\": 3, \"corrupt\": true}");
        Set<Integer> levels = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            ItemStack sigil = apply(function, Game.sigil(SigilType.KEEN, true));
            // The function writes ENCHANTMENTS directly, not stored enchantments.
            ItemEnchantments rolled = sigil.get(DataComponents.ENCHANTMENTS);
            List<Holder<Enchantment>> chosen = rolled.entrySet().stream().map(entry -> entry.getKey()).toList();
            assertEquals(2, chosen.size());
            assertTrue(chosen.stream().allMatch(h -> h.is(EnchantmentTags.IN_ENCHANTING_TABLE) && !h.is(EnchantmentTags.CURSE)));
            // Sharpness and Smite never appear together, so incompatible picks are excluded.
            assertFalse(chosen.contains(Game.enchantment("minecraft:sharpness")) && chosen.contains(Game.enchantment("minecraft:smite")));
            rolled.entrySet().forEach(entry -> levels.add(entry.getIntValue()));
            ResourceLocation drained = sigil.get(ModComponents.CORRUPTED_ENCHANT.get());
            // The drained id is always one of the chosen enchantments, and never singular.
            assertTrue(chosen.stream().anyMatch(h -> !SigilBoosts.isSingular(h) && h.unwrapKey().get().location().equals(drained)));
        }
        // Across 200 rolls every level from 1 to the maximum 3 appears, so levels start at 1.
        assertEquals(Set.of(1, 2, 3), levels);

        // With an empty JSON object every level is 1 and a plain sigil gets no drained id.
        ItemStack plain = apply(imbue("{}"), Game.sigil(SigilType.KEEN, false));
        assertTrue(plain.get(DataComponents.ENCHANTMENTS).entrySet().stream().allMatch(entry -> entry.getIntValue() == 1));
        assertNull(plain.get(ModComponents.CORRUPTED_ENCHANT.get()));
    }

    @Test
    void imbueSigilLeavesOtherItemsAndFailedChancesAlone() {
        assertNull(apply(imbue("{}"), new ItemStack(Game.SWORD)).get(DataComponents.ENCHANTMENTS));
        // A chance of 0 never applies, so the sigil stays without enchantments.
        assertNull(apply(imbue("{\"chance\": 0.0}"), Game.sigil(SigilType.KEEN, false)).get(DataComponents.ENCHANTMENTS));
    }

    @Test
    void imbueSigilRejectsValuesOutOfRange() {
        // Chance above 1, minimum below 1, maximum of 9 and max level 0 are each rejected.
        for (String json : List.of("{\"chance\": 1.5}", "{\"min_enchantments\": 0}", "{\"max_enchantments\": 9}", "{\"max_level\": 0}")) {
            assertThrows(IllegalArgumentException.class, () -> imbue(json), json);
        }
    }

    @Test
    void builtInTablesDropSigilsByTier() {
        // The spawn bonus chest never yields a sigil.
        assertEquals(List.of(), roll(BuiltInLootTables.SPAWN_BONUS_CHEST, null, 100));
        List<ItemStack> common = roll(BuiltInLootTables.SIMPLE_DUNGEON, null, 600);
        // At one chest in six, 600 rolls expect about 100; the bounds allow for the random spread.
        assertTrue(common.size() > 50 && common.size() < 150, "about one chest in six: " + common.size());
        assertTrue(common.stream().noneMatch(LootTest::isCorrupted));
        assertTrue(roll(BuiltInLootTables.FISHING_TREASURE, null, 60).stream().noneMatch(LootTest::isCorrupted));
        List<ItemStack> rare = roll(BuiltInLootTables.ANCIENT_CITY, null, 200);
        // Ancient city loot gives both plain and corrupted sigils over 200 rolls.
        assertTrue(rare.stream().anyMatch(LootTest::isCorrupted) && rare.stream().anyMatch(stack -> !isCorrupted(stack)));

        // Bosses drop exactly one sigil per roll even with a null killer, so boss drops do not
        // need a player kill; the dragon's is corrupted and already enchanted, the elder
        // guardian's never corrupted.
        List<ItemStack> dragon = roll(EntityType.ENDER_DRAGON.getDefaultLootTable(), null, 20);
        assertEquals(20, dragon.size());
        assertTrue(dragon.stream().allMatch(stack -> isCorrupted(stack) && stack.get(DataComponents.ENCHANTMENTS) != null));
        List<ItemStack> elder = roll(EntityType.ELDER_GUARDIAN.getDefaultLootTable(), null, 20);
        assertEquals(20, elder.size());
        assertTrue(elder.stream().noneMatch(LootTest::isCorrupted));
    }

    @Test
    void theConfigGatesBossDropsAndMobDropsNeedAPlayerKill() throws Exception {
        Game.writeConfig("{\"drop_rates\": {\"boss_drops_enabled\": false, \"mob_kill_chance\": 1.0}}");
        // Tables read the config when loaded, so they must be rebuilt after the write.
        Main.loadLootTables();
        try {
            assertEquals(List.of(), roll(EntityType.WITHER.getDefaultLootTable(), Main.player, 20));
            assertEquals(List.of(), roll(EntityType.ELDER_GUARDIAN.getDefaultLootTable(), Main.player, 20));
            // With a chance of 1.0, a zombie drops a sigil on every roll with a player killer and
            // on none without.
            assertEquals(List.of(), roll(EntityType.ZOMBIE.getDefaultLootTable(), null, 20));
            assertEquals(20, roll(EntityType.ZOMBIE.getDefaultLootTable(), Main.player, 20).size());
        } finally {
            // Deleting the file and reloading restores default tables for tests that run later.
            Files.delete(Game.CONFIG);
            Main.loadLootTables();
        }
    }
}

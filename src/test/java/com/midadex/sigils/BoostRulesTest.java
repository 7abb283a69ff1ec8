/*
 * Checks how SigilBoosts turns the stored enchantments of worn sigils into level changes on gear
 * and entities. Each test puts sigils on a fresh player through wearing, then compares
 * boostedLevel, boostedEntityLevel, resonanceDelta, gearResonance and grantsOf against worked
 * numbers. The helper shown flattens grants into "+N Name" or "-N Name" strings so whole lists
 * compare at once. The game is started once under the "neoforge" target before any test runs.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.registry.ModComponents;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BoostRulesTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start("neoforge");
    }

    /**
     * Each sigil goes into the "charm" slot whose index is its position in the arguments, so two
     * sigils fill charm 0 and charm 1.
     */
    private static ServerPlayer wearing(ItemStack... sigils) {
        ServerPlayer player = Game.newPlayer();
        for (int i = 0; i < sigils.length; i++) {
            Game.curios(player).setStackInSlot("charm", i, sigils[i]);
        }
        return player;
    }

    /**
     * Builds a corrupted KEEN sigil and sets the drained id separately from the stored pairs, so a
     * test can drain an id the sigil does not store.
     */
    private static ItemStack corrupted(String drained, Object... storedIdsAndLevels) {
        ItemStack sigil = Game.sigil(SigilType.KEEN, true, storedIdsAndLevels);
        sigil.set(ModComponents.CORRUPTED_ENCHANT.get(), ResourceLocation.parse(drained));
        return sigil;
    }

    /**
     * The sign comes only from the grant's corrupted flag, and the amount is printed as the grant
     * holds it.
     */
    private static List<String> shown(List<SigilBoosts.Grant> grants) {
        return grants.stream().map(grant -> (grant.corrupted() ? "-" : "+") + grant.amount() + " "
                + grant.enchantmentName().getString()).toList();
    }

    @Test
    void levelsAreCappedPerSigilAndSummedOverWornSigils() {
        // Both sigils store Sharpness 3, yet the sword's Sharpness 2 is expected to reach only 5,
        // so the two together add 3 and not 6.
        ServerPlayer player = wearing(Game.sigil(SigilType.KEEN, false, "minecraft:sharpness", 3),
                corrupted("minecraft:smite", "minecraft:sharpness", 3, "minecraft:smite", 1));
        ItemStack sword = Game.sword("minecraft:sharpness", 2);

        assertEquals(5, SigilBoosts.boostedLevel(player, sword, Game.enchantment("minecraft:sharpness"), 2));
        // The Smite drain leaves no line here because the sword holds no Smite.
        assertEquals(List.of("+3 Sharpness"), shown(SigilBoosts.gearResonance(player, sword)));
    }

    @Test
    void onlyTheFirstThreeNonSingularEnchantmentsResonateAndSingularNever() {
        // Singular comes first in the stored order but is skipped when counting, so Sharpness,
        // Smite and Unbreaking are the three that resonate and Protection, as the fourth, gives 0.
        ItemStack sigil = Game.sigil(SigilType.KEEN, false, "sigils:singular", 4, "minecraft:sharpness", 1,
                "minecraft:smite", 1, "minecraft:unbreaking", 1, "minecraft:protection", 1);
        ServerPlayer player = wearing(sigil);

        assertEquals(List.of(1, 0, 0), List.of(SigilBoosts.resonanceDelta(sigil, Game.enchantment("minecraft:unbreaking")),
                SigilBoosts.resonanceDelta(sigil, Game.enchantment("minecraft:protection")),
                SigilBoosts.resonanceDelta(sigil, Game.enchantment("sigils:singular"))));
        assertEquals(3, SigilBoosts.grantsOf(sigil).size());
        // Singular level 4 does not scale resonance: Smite 1 plus one level gives 2.
        assertEquals(2, SigilBoosts.boostedEntityLevel(player, Game.enchantment("minecraft:smite"), 1));
    }

    @Test
    void theCorruptedEntryDrainsAndTheLevelFloorsAtZero() {
        ItemStack sigil = corrupted("minecraft:sharpness", "minecraft:sharpness", 2, "minecraft:smite", 2);
        ServerPlayer player = wearing(sigil);

        // The drained entry yields a negative delta of its full stored level, while the other
        // entry keeps its positive one.
        assertEquals(List.of(-2, 2), List.of(SigilBoosts.resonanceDelta(sigil, Game.enchantment("minecraft:sharpness")),
                SigilBoosts.resonanceDelta(sigil, Game.enchantment("minecraft:smite"))));
        assertEquals(List.of("-2 Sharpness", "+2 Smite"), shown(SigilBoosts.grantsOf(sigil)));
        ItemStack sword = Game.sword("minecraft:sharpness", 1);
        // Sharpness 1 minus the drain of 2 would be -1, so the result is floored to 0.
        assertEquals(0, SigilBoosts.boostedLevel(player, sword, Game.enchantment("minecraft:sharpness"), 1));
        // gearResonance reports the change actually applied, 1 to reach the floor, not the stored
        // 2.
        assertEquals(List.of("-1 Sharpness"), shown(SigilBoosts.gearResonance(player, sword)));
    }

    @Test
    void sigilsAndAbsentEnchantmentsAreNeverBoosted() {
        ServerPlayer player = wearing(Game.sigil(SigilType.KEEN, false, "minecraft:sharpness", 1));
        ItemStack other = Game.sigil(SigilType.VITAL, false, "minecraft:sharpness", 1);

        // A sigil is never boosted, even by a sigil of another type that resonates with the same
        // enchantment.
        assertEquals(1, SigilBoosts.boostedLevel(player, other, Game.enchantment("minecraft:sharpness"), 1));
        assertEquals(List.of(), SigilBoosts.gearResonance(player, other));
        // An enchantment at level 0 stays at 0, so absent enchantments gain nothing.
        assertEquals(0, SigilBoosts.boostedLevel(player, Game.sword(), Game.enchantment("minecraft:sharpness"), 0));
        // With a null player the base level is returned unchanged.
        assertEquals(2, SigilBoosts.boostedLevel(null, Game.sword(), Game.enchantment("minecraft:sharpness"), 2));
    }
}

/*
 * Checks the registered sigil items and their creative tab, how enchantability and the glint
 * depend on held enchantments, the English tooltip lines, and the singular enchantment that ships
 * as data. Items are fetched by id from the built-in registry and cast to SigilItem, so a missing
 * or wrong item fails the cast. Tooltips are built for Main.player as it was last set.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.registry.ModComponents;
import com.midadex.sigils.registry.ModItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemsTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start("neoforge");
    }

    @Test
    void everyTypeHasAnUncommonAndAnEpicCorruptedSigilListedInTheTab() {
        for (SigilType type : SigilType.values()) {
            // Plain ids are sigils:<type id>_sigil and corrupted ids are sigils:corrupted_<type
            // id>_sigil.
            SigilItem sigil = (SigilItem) BuiltInRegistries.ITEM.get(ResourceLocation.parse("sigils:" + type.id() + "_sigil"));
            SigilItem corrupted = (SigilItem) BuiltInRegistries.ITEM.get(
                    ResourceLocation.parse("sigils:corrupted_" + type.id() + "_sigil"));
            // Each check gathers type, corrupted flag, rarity and stack size into one list so a
            // single assertion covers all four; both kinds stack to 1.
            assertEquals(List.of(type, false, Rarity.UNCOMMON, 1), List.of(sigil.type(), sigil.isCorrupted(),
                    new ItemStack(sigil).get(DataComponents.RARITY), new ItemStack(sigil).get(DataComponents.MAX_STACK_SIZE)));
            assertEquals(List.of(type, true, Rarity.EPIC, 1), List.of(corrupted.type(), corrupted.isCorrupted(),
                    new ItemStack(corrupted).get(DataComponents.RARITY), new ItemStack(corrupted).get(DataComponents.MAX_STACK_SIZE)));
        }

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("sigils:sigils"));
        assertEquals("Sigils", tab.getDisplayName().getString());
        assertSame(ModItems.SIGILS.get(SigilType.BULWARK).get(), tab.getIconItem().getItem());
        List<Item> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The tab lists exactly the items of allSigils, in the same order.
        assertEquals(ModItems.allSigils().stream().map(item -> item.get()).toList(), listed);
        // The change from plain to corrupted must fall between the eighth and ninth listed items.
        assertEquals(List.of(false, true), List.of(((SigilItem) listed.get(7)).isCorrupted(), ((SigilItem) listed.get(8)).isCorrupted()));
    }

    @Test
    void aSigilIsEnchantableAndPlainOnlyWhileItHoldsNoEnchantment() {
        ItemStack blank = Game.sigil(SigilType.SWIFT, false);
        ItemStack stored = Game.sigil(SigilType.SWIFT, false, "minecraft:smite", 1);
        ItemStack direct = Game.sigil(SigilType.SWIFT, false);
        // This copy gets its enchantment directly in ENCHANTMENTS rather than in stored
        // enchantments.
        direct.set(DataComponents.ENCHANTMENTS, Game.enchantments("minecraft:smite", 1));
        SigilItem item = (SigilItem) blank.getItem();

        assertEquals(20, item.getEnchantmentValue());
        // Only a sigil holding no enchantment in either component can be enchanted, and either
        // component makes it glint.
        assertEquals(List.of(true, false, false), List.of(item.isEnchantable(blank), item.isEnchantable(stored), item.isEnchantable(direct)));
        assertEquals(List.of(false, true, true), List.of(item.isFoil(blank), item.isFoil(stored), item.isFoil(direct)));
    }

    @Test
    void theTooltipShowsSingularResonanceAndGrantsOrTheHintInEnglish() {
        ItemStack sigil = Game.sigil(SigilType.KEEN, true, "sigils:singular", 2, "minecraft:sharpness", 3, "minecraft:unbreaking", 1);
        sigil.set(ModComponents.CORRUPTED_ENCHANT.get(), ResourceLocation.parse("minecraft:unbreaking"));
        // Singular level 2 reads as +100%, the singular line itself is not listed as a grant, and
        // only the drained Unbreaking line is marked "(drain)".
        assertEquals(List.of("Corrupted Keen Sigil", "Singular: innate bonuses +100%", "Resonates with worn gear:",
                " +2 Sharpness", " -1 Unbreaking (drain)"), tooltip(sigil));

        // A sigil with no enchantments shows a hint instead, and the corrupted hint warns about
        // the drain.
        assertEquals(List.of("Bulwark Sigil", "Enchant this sigil to boost the enchantments of your worn gear."),
                tooltip(Game.sigil(SigilType.BULWARK, false)));
        assertEquals(List.of("Corrupted Bulwark Sigil",
                "Enchant this sigil: it boosts your worn gear, but one of its enchantments will drain it."),
                tooltip(Game.sigil(SigilType.BULWARK, true)));
    }

    @Test
    void singularShipsAsDataWithFourLevelsInTheEnchantingTable() {
        Holder<Enchantment> singular = Game.enchantment("sigils:singular");
        // The maximum level of 4 comes from the data file, along with the name and the tags
        // checked below.
        assertEquals(4, singular.value().maxLevel());
        assertEquals("Singular", singular.value().description().getString());
        assertTrue(singular.is(EnchantmentTags.IN_ENCHANTING_TABLE));
        assertFalse(singular.is(EnchantmentTags.CURSE));
    }

    private static List<String> tooltip(ItemStack stack) {
        // Uses Main.player, so the tooltip belongs to whichever player was created last.
        return Game.strings(stack.getTooltipLines(Item.TooltipContext.EMPTY, Main.player, TooltipFlag.NORMAL));
    }
}

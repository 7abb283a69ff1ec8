/*
 * Exercises SigilsConfig reading config/sigils.json: defaults are written when the file is
 * missing, an edited file is read again, and bad or partial JSON falls back to defaults. Every
 * edit goes through Game.writeConfig, whose rising modification time is what marks the file as
 * changed. The file is deleted after the class, so the next read writes the defaults again.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sigils.config.SigilsConfig;
import com.midadex.sigils.item.SigilType;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start("neoforge");
    }

    @AfterAll
    static void restoreDefaults() throws Exception {
        // deleteIfExists, because a test may already have removed the file.
        Files.deleteIfExists(Game.CONFIG);
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaultsAndAChangedFileIsReadAgain() throws Exception {
        // Files.delete throws when the file is absent, so this test relies on start having created
        // it.
        Files.delete(Game.CONFIG);
        assertEquals(0.005, SigilsConfig.get().drop_rates.mob_kill_chance);
        // The read that found no file also wrote the defaults out, formatted with a space after
        // each colon.
        assertTrue(Files.readString(Game.CONFIG).contains("\"mob_kill_chance\": 0.005"));

        Game.writeConfig("{\"drop_rates\": {\"mob_kill_chance\": 0.5}}");
        assertEquals(0.5, SigilsConfig.get().drop_rates.mob_kill_chance);
        // Keys left out of a partial file keep their defaults, and so do innate bonuses that the
        // file never mentions.
        assertEquals(0.25, SigilsConfig.get().drop_rates.rare_chest_regular_chance);
        assertEquals(SigilType.BULWARK.bonuses(), SigilsConfig.bonusesFor(SigilType.BULWARK));
    }

    @Test
    void badJsonKeepsTheDefaultsAndLeavesTheFileAlone() throws Exception {
        // The first read of a valid file is needed so that the later fallback is shown to replace
        // 0.5, not just to repeat an earlier default.
        Game.writeConfig("{\"drop_rates\": {\"mob_kill_chance\": 0.5}}");
        SigilsConfig.get();
        Game.writeConfig("{\"drop_rates\": ");
        // A truncated file gives the defaults, not the last good values, and it is not rewritten.
        assertEquals(0.005, SigilsConfig.get().drop_rates.mob_kill_chance);
        assertEquals("{\"drop_rates\": ", Files.readString(Game.CONFIG));
    }

    @Test
    void missingDropRatesAndEmptyBonusesFallBackToTheDefaults() throws Exception {
        // An empty innate_bonuses map and a missing drop_rates block both count as absent.
        Game.writeConfig("{\"innate_bonuses\": {}}");
        assertEquals(0.005, SigilsConfig.get().drop_rates.mob_kill_chance);
        assertEquals(SigilType.KEEN.bonuses(), SigilsConfig.bonusesFor(SigilType.KEEN));
    }

    @Test
    void aTypesListReplacesItsEnumBonusesAndUnknownEntriesAreSkipped() throws Exception {
        // Of the bulwark entries, the unknown attribute, the invalid id and the unknown operation
        // are each dropped whole; an entry with no operation becomes ADD_VALUE.
        Game.writeConfig("""
                {"innate_bonuses": {
                  "bulwark": [
                    {"attribute": "minecraft:generic.max_health", "amount": 4, "operation": "add_multiplied_base"},
                    {"attribute": "minecraft:generic.wings", "amount": 1},
                    {"attribute": "Not An Id", "amount": 1},
                    {"attribute": "minecraft:generic.luck", "amount": 1, "operation": "sideways"},
                    {"attribute": "minecraft:generic.luck", "amount": 2}
                  ],
                  "vital": []
                }}""");
        assertEquals(List.of(
                new SigilType.StatBonus(Attributes.MAX_HEALTH, 4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                new SigilType.StatBonus(Attributes.LUCK, 2, AttributeModifier.Operation.ADD_VALUE)),
                SigilsConfig.bonusesFor(SigilType.BULWARK));
        // An empty list removes every bonus, unlike a type that is left out of the map, which
        // keeps its enum bonuses.
        assertEquals(List.of(), SigilsConfig.bonusesFor(SigilType.VITAL));
        assertEquals(SigilType.KEEN.bonuses(), SigilsConfig.bonusesFor(SigilType.KEEN));
    }
}

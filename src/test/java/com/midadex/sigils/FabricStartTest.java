/*
 * Starts the game under the "fabric" target and checks the Trinkets side of the mod: registration,
 * a single trinket shared by every sigil, reading worn sigils from Trinkets rather than Curios,
 * attribute bonuses with their modifier ids and integrity enforcement. The last test reads the
 * bundled resources to confirm that both loaders' metadata name the same mixin config.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_sigils_common_9b3a5cabb93f445b8bf1dd859df8fa31_299e1f26afef3da7b8565ba9e2cf112fee5fd6789d5de63fb3e78278ffb159b5sigilscommon1001211devjar.PlatformMethods;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.platform.SigilPlatform;
import com.midadex.sigils.registry.ModItems;

import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketsApi;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start("fabric");
    }

    @Test
    void startRegistersTheModAndOneTrinketForEverySigil() {
        Game.assertModInitialised();

        // Collecting the trinkets into a set and expecting one member shows that every sigil item
        // maps to the same trinket object.
        Set<Object> trinkets = ModItems.allSigils().stream()
                .map(item -> TrinketsApi.getTrinket(item.get()).orElseThrow())
                .collect(Collectors.toSet());
        assertEquals(1, trinkets.size());
        assertEquals("fabric", PlatformMethods.getCurrentTarget());
    }

    @Test
    void wornSigilsAreReadFromTrinketsOnFabric() {
        ServerPlayer player = Game.newPlayer();
        ItemStack trinket = Game.sigil(SigilType.SWIFT, false, "minecraft:unbreaking", 1);
        TrinketsApi.getTrinketComponent(player).orElseThrow().setStack("charm", 0, trinket);
        // A KEEN sigil is also put into Curios to show that on this target it is ignored.
        Game.curios(player).setStackInSlot("charm", 0, Game.sigil(SigilType.KEEN, false));

        assertEquals(List.of(trinket), SigilPlatform.getEquippedSigils(player));
        // The command prints the worn sigil and its grant, with no gear lines, because the player
        // holds nothing.
        assertEquals(List.of("Sigil: Swift Sigil", "  +1 Unbreaking"), Game.strings(Main.run("sigils")));
    }

    @Test
    void aTrinketGivesItsTypeBonusesAndKeepsItsIntegrity() {
        ServerPlayer player = Game.newPlayer();
        TrinketComponent trinkets = TrinketsApi.getTrinketComponent(player).orElseThrow();
        ItemStack sigil = Game.sigil(SigilType.VITAL, false);
        // The singular enchantment is put directly into ENCHANTMENTS; the tick then moves it into
        // stored enchantments.
        sigil.set(DataComponents.ENCHANTMENTS, Game.enchantments("sigils:singular", 1));
        trinkets.setStack("ring", 0, sigil);
        Main.tick();

        assertNull(sigil.get(DataComponents.ENCHANTMENTS));
        assertEquals(1, sigil.get(DataComponents.STORED_ENCHANTMENTS).getLevel(Game.enchantment("sigils:singular")));
        // Max health ends 3 above the 20 that remains once the sigil is removed.
        assertEquals(23.0, player.getAttributes().getValue(Attributes.MAX_HEALTH));
        // The modifier id follows the slot path ring/0, then the type id and the bonus index,
        // under the sigils namespace.
        assertEquals(Set.of(ResourceLocation.parse("sigils:ring/0/vital/0")), TrinketsApi.getTrinket(sigil.getItem()).orElseThrow()
                .getModifiers(sigil, null, player, ResourceLocation.parse("trinkets:ring/0")).values().stream()
                .map(modifier -> modifier.id()).collect(Collectors.toSet()));
        trinkets.setStack("ring", 0, ItemStack.EMPTY);
        assertEquals(20.0, player.getAttributes().getValue(Attributes.MAX_HEALTH));
    }

    @Test
    void bothLoadersNameTheMixinConfigThatListsTheThreeMixins() throws Exception {
        JsonObject config = JsonParser.parseString(read("sigils.mixins.json")).getAsJsonObject();
        // Class.forName throws for any listed mixin that cannot be loaded, which fails the test.
        for (var name : config.getAsJsonArray("mixins")) {
            Class.forName(config.get("package").getAsString() + "." + name.getAsString());
        }
        assertEquals(3, config.getAsJsonArray("mixins").size());
        assertTrue(read("fabric.mod.json").contains("\"sigils.mixins.json\""));
        // The NeoForge metadata must name the config with the exact spacing shown, since this is a
        // plain substring check.
        assertTrue(read("META-INF/neoforge.mods.toml").contains("config = \"sigils.mixins.json\""));
    }

    private static String read(String resource) throws Exception {
        // The path is absolute from the classpath root; a missing resource gives null, and
        // readAllBytes then fails the test.
        try (InputStream in = FabricStartTest.class.getResourceAsStream("/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

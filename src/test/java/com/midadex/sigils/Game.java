/*
 * Shared helpers that act for the tests as the game would: looking up enchantments in the started
 * server's registries, building sigils and swords with given enchantments, creating the player,
 * reaching a wearer's Curios inventory, turning components into plain strings, checking
 * initialisation and editing the config. Main.player is shared state: newPlayer replaces it, and
 * the commands run through Main.run act as that player. Everything here needs Main.start to have
 * run first.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** What the tests do as the game does: make sigils and gear, wear them, edit the config. */
final class Game {
    /**
     * Relative, so it resolves against the working directory of the test run.
     */
    static final Path CONFIG = Path.of("config/sigils.json");
    /**
     * Registered as minecraft:diamond_sword when Game is first loaded; the command tests print
     * this item's key.
     */
    static final Item SWORD = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.withDefaultNamespace("diamond_sword"), new Item(new Item.Properties()));
    /**
     * Counts config writes so each gets a later timestamp than the last.
     */
    private static long configStamp;

    private Game() {
    }

    /**
     * Throws NoSuchElementException for an id the enchantment registry lacks.
     */
    static Holder<Enchantment> enchantment(String id) {
        return Main.server.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceLocation.parse(id)).orElseThrow();
    }

    /** Enchantment ids, each followed by its level. */
    static ItemEnchantments enchantments(Object... idsAndLevels) {
        // Arguments are read in pairs, so an odd count or a non-String id or non-Integer level
        // throws.
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 0; i < idsAndLevels.length; i += 2) {
            enchantments.set(enchantment((String) idsAndLevels[i]), (Integer) idsAndLevels[i + 1]);
        }
        return enchantments.toImmutable();
    }

    static ItemStack sigil(SigilType type, boolean corrupted, Object... storedIdsAndLevels) {
        ItemStack sigil = new ItemStack((corrupted ? ModItems.CORRUPTED_SIGILS : ModItems.SIGILS).get(type).get());
        // Always set, so a sigil built with no pairs carries an empty stored component rather than
        // none.
        sigil.set(DataComponents.STORED_ENCHANTMENTS, enchantments(storedIdsAndLevels));
        return sigil;
    }

    static ItemStack sword(Object... idsAndLevels) {
        ItemStack sword = new ItemStack(SWORD);
        // With no arguments the sword carries an empty ENCHANTMENTS component.
        sword.set(DataComponents.ENCHANTMENTS, enchantments(idsAndLevels));
        return sword;
    }

    /** A player with nothing worn, who is also the one that runs commands. */
    static ServerPlayer newPlayer() {
        // Overwrites the shared player, so earlier players no longer run commands or build
        // tooltips.
        Main.player = new ServerPlayer(Main.level);
        return Main.player;
    }

    static ICuriosItemHandler curios(LivingEntity wearer) {
        return CuriosApi.getCuriosInventory(wearer).orElseThrow();
    }

    static List<String> strings(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /** What Sigils.init() gives under either loader: its registrations, config file and command. */
    static void assertModInitialised() {
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("sigils:corrupted_enchant")));
        assertNotNull(BuiltInRegistries.LOOT_FUNCTION_TYPE.get(ResourceLocation.parse("sigils:imbue_sigil")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("sigils:sigils")));
        assertTrue(Files.exists(CONFIG));
        newPlayer();
        // The leading slash is accepted, and a player wearing nothing gets this single line.
        assertEquals(List.of("No sigils equipped."), strings(Main.run("/sigils")));
    }

    /** Writes the config with a new modification time, as an edit by hand would give it. */
    static void writeConfig(String json) throws Exception {
        Files.writeString(CONFIG, json);
        // The first call stamps now plus 1000 ms and the second now plus 2000 ms, so two writes in
        // the same instant still differ.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(System.currentTimeMillis() + ++configStamp * 1000));
    }
}

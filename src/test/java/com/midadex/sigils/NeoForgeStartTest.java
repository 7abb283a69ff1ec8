/*
 * Starts the game under the "neoforge" target and checks the Curios side of the mod: registration,
 * one curio handler shared by all sixteen sigils, reading worn sigils from Curios, attribute
 * bonuses with their modifier ids, gear attribute refresh on the next server tick, integrity
 * enforcement that moves enchantments into stored ones and picks a drained enchantment, and the
 * sigils command. Several tests advance the game with Main.tick, since refresh and integrity only
 * act then.
 */
package com.midadex.sigils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.item.SigilType;
import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.platform.SigilPlatform;
import com.midadex.sigils.registry.ModComponents;
import com.midadex.sigils.registry.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

class NeoForgeStartTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start("neoforge");
    }

    @Test
    void startRegistersTheModAndOneCurioHandlerForEverySigil() {
        Game.assertModInitialised();
        // With seed 1 and the player as killer, the dragon's first drop is a sigil.
        List<ItemStack> dragonLoot = Main.LOOT_TABLES.get(EntityType.ENDER_DRAGON.getDefaultLootTable())
                .getRandomItems(new LootContext(Main.level, RandomSource.create(1), Main.player));
        assertTrue(dragonLoot.get(0).getItem() instanceof SigilItem);

        // A set with one member shows that every sigil maps to the same curio handler.
        Set<Object> handlers = ModItems.allSigils().stream()
                .map(item -> CuriosApi.getCurio(new ItemStack(item.get())).orElseThrow())
                .collect(Collectors.toSet());
        assertEquals(16, ModItems.allSigils().size());
        assertEquals(1, handlers.size());
    }

    @Test
    void wornSigilsAreReadFromCuriosOnNeoForge() {
        ServerPlayer player = Game.newPlayer();
        ItemStack curio = Game.sigil(SigilType.KEEN, false);
        Game.curios(player).setStackInSlot("charm", 0, curio);
        // A VITAL sigil is also put into Trinkets to show that on this target it is ignored.
        TrinketsApi.getTrinketComponent(player).orElseThrow().setStack("charm", 0, Game.sigil(SigilType.VITAL, false));

        assertEquals(List.of(curio), SigilPlatform.getEquippedSigils(player));
        // A living entity with nothing worn yields an empty list.
        assertEquals(List.of(), SigilPlatform.getEquippedSigils(new LivingEntity(Main.level)));
    }

    @Test
    void aWornSigilGivesItsTypeBonusesTimesTheSingularMultiplier() {
        ServerPlayer player = Game.newPlayer();
        // Singular level 2 on a WARDED sigil, worn in charm slot 1.
        ItemStack sigil = Game.sigil(SigilType.WARDED, false, "sigils:singular", 2);
        Game.curios(player).setStackInSlot("charm", 1, sigil);

        // Both attributes change as soon as the sigil is put in the slot, with no tick in between.
        assertEquals(2.0, player.getAttributes().getValue(Attributes.ARMOR_TOUGHNESS));
        assertEquals(1.0, player.getAttributes().getValue(Attributes.ARMOR));
        Set<ResourceLocation> ids = CuriosApi.getCurio(sigil).orElseThrow()
                .getAttributeModifiers(new SlotContext("charm", player, 1), ResourceLocation.parse("curios:charm/1"), sigil)
                .values().stream().map(AttributeModifier::id).collect(Collectors.toSet());
        // The ids come from the slot path charm/1, then the type id and the index of each of the
        // two bonuses, under the sigils namespace.
        assertEquals(Set.of(ResourceLocation.parse("sigils:charm/1/warded/0"), ResourceLocation.parse("sigils:charm/1/warded/1")), ids);

        Game.curios(player).setStackInSlot("charm", 1, ItemStack.EMPTY);
        // Removing the sigil takes both modifiers away.
        assertEquals(0.0, player.getAttributes().getValue(Attributes.ARMOR));
    }

    @Test
    void equippingRefreshesGearAttributesOnTheNextServerTickButNotForTheDeadOrOnTheClient() {
        // A sword item given chest armor modifiers stands in as a chestplate worth 8 armor.
        ItemStack chestplate = new ItemStack(Game.SWORD);
        chestplate.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(
                Attributes.ARMOR, new AttributeModifier(ResourceLocation.parse("minecraft:armor.chestplate"), 8.0,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.CHEST))));
        ServerPlayer player = Game.newPlayer();
        player.setItemSlot(EquipmentSlot.CHEST, chestplate);
        Game.curios(player).setStackInSlot("charm", 0, Game.sigil(SigilType.KEEN, false));
        // Equipping the sigil alone has not yet applied the chest armor; it shows only after the
        // next tick.
        assertEquals(0.0, player.getAttributes().getValue(Attributes.ARMOR));
        Main.tick();
        assertEquals(8.0, player.getAttributes().getValue(Attributes.ARMOR));

        ServerPlayer dead = new ServerPlayer(Main.level);
        dead.setItemSlot(EquipmentSlot.CHEST, chestplate);
        dead.setHealth(0.0F);
        // The true argument builds a client-side level.
        LivingEntity onClient = new LivingEntity(new Level(Main.server.registryAccess(), true));
        onClient.setItemSlot(EquipmentSlot.CHEST, chestplate);
        SigilBoosts.scheduleAttributeRefresh(dead);
        SigilBoosts.scheduleAttributeRefresh(onClient);
        Main.tick();
        // Neither a dead player nor a client entity is refreshed, even when a refresh was
        // scheduled and a tick ran.
        assertEquals(0.0, dead.getAttributes().getValue(Attributes.ARMOR));
        assertEquals(0.0, onClient.getAttributes().getValue(Attributes.ARMOR));
    }

    @Test
    void integrityMovesEnchantmentsIntoStoredOnesAndCorruptsOneNonSingularOnce() {
        ServerPlayer player = Game.newPlayer();
        // A corrupted sigil held in the main hand, storing Sharpness 2 and Singular 1 and holding
        // Sharpness 4 and Smite 1 directly.
        ItemStack held = Game.sigil(SigilType.BULWARK, true, "minecraft:sharpness", 2, "sigils:singular", 1);
        held.set(DataComponents.ENCHANTMENTS, Game.enchantments("minecraft:sharpness", 4, "minecraft:smite", 1));
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        ItemStack worn = Game.sigil(SigilType.VITAL, true);
        worn.set(DataComponents.ENCHANTMENTS, Game.enchantments("sigils:singular", 2));
        Game.curios(player).setStackInSlot("charm", 0, worn);
        Main.tick();

        assertNull(held.get(DataComponents.ENCHANTMENTS));
        // The held enchantments are emptied into the stored ones: Sharpness 4 takes the place of
        // the stored 2, Singular 1 stays and Smite 1 is added.
        assertEquals(Game.enchantments("minecraft:sharpness", 4, "sigils:singular", 1, "minecraft:smite", 1).entrySet(),
                held.get(DataComponents.STORED_ENCHANTMENTS).entrySet());
        ResourceLocation drained = held.get(ModComponents.CORRUPTED_ENCHANT.get());
        // The drained id is one of the non-singular enchantments, never singular.
        assertTrue(Set.of(ResourceLocation.parse("minecraft:sharpness"), ResourceLocation.parse("minecraft:smite")).contains(drained));
        for (int i = 0; i < 20; i++) {
            Main.tick();
        }
        // Twenty further ticks keep the same drained id, so corruption is chosen only once.
        assertEquals(drained, held.get(ModComponents.CORRUPTED_ENCHANT.get()));
        assertEquals(2, worn.get(DataComponents.STORED_ENCHANTMENTS).getLevel(Game.enchantment("sigils:singular")));
        // A corrupted sigil holding only singular gets no drained id, as there is no other
        // enchantment to pick.
        assertNull(worn.get(ModComponents.CORRUPTED_ENCHANT.get()));

        ItemStack onClient = Game.sigil(SigilType.BULWARK, true);
        onClient.set(DataComponents.ENCHANTMENTS, Game.enchantments("minecraft:smite", 1));
        // On a client level enforceIntegrity moves nothing and picks no drain.
        SigilItem.enforceIntegrity(onClient, new Level(Main.server.registryAccess(), true));
        assertNotNull(onClient.get(DataComponents.ENCHANTMENTS));
        assertNull(onClient.get(ModComponents.CORRUPTED_ENCHANT.get()));
    }

    @Test
    void sigilsCommandListsWornSigilsAndBoostedGearAndRefusesTheConsole() throws Exception {
        ServerPlayer player = Game.newPlayer();
        ItemStack sigil = Game.sigil(SigilType.KEEN, true,
                "minecraft:sharpness", 2, "minecraft:unbreaking", 2, "minecraft:protection", 1);
        sigil.set(ModComponents.CORRUPTED_ENCHANT.get(), ResourceLocation.parse("minecraft:unbreaking"));
        Game.curios(player).setStackInSlot("charm", 0, sigil);
        // The sword adds Smite, which the sigil does not store, to show an unchanged line.
        player.setItemSlot(EquipmentSlot.MAINHAND, Game.sword("minecraft:sharpness", 3, "minecraft:unbreaking", 3, "minecraft:smite", 1));

        List<Component> lines = Main.run("sigils");
        // Sharpness 3 plus 2 gives 5, Unbreaking 3 minus the drain of 2 gives 1, and Smite stays
        // 1; each sigil is followed by its grants in stored order.
        assertEquals(List.of("Sigil: Corrupted Keen Sigil", "  +2 Sharpness", "  -2 Unbreaking", "  +1 Protection",
                "mainhand: item.minecraft.diamond_sword", "  Sharpness 3 -> 5", "  Unbreaking 3 -> 1", "  Smite 1 -> 1"),
                Game.strings(lines));
        // The second sibling of each gear line carries the colour: green for a raised level, red
        // for a lowered one, gray for one left unchanged.
        assertEquals(List.of(ChatFormatting.GREEN, ChatFormatting.RED, ChatFormatting.GRAY), lines.subList(5, 8).stream()
                .map(line -> ((MutableComponent) ((MutableComponent) line).getSiblings().get(1)).getStyle().get(0)).toList());
        // A source with no entity, as from the console, is refused with a syntax exception.
        assertThrows(CommandSyntaxException.class, () -> Main.COMMANDS.execute("sigils", new CommandSourceStack(null)));
        // A misspelt command is reported as unknown, not run as sigils.
        assertEquals(List.of("Unknown or incomplete command: sigil"), Game.strings(Main.run("sigil")));
    }
}

/*
 * Adds a player-only "/sigils" command that lists the sender's equipped sigils with their
 * enchantment grants. It then lists every enchanted piece of gear with each enchantment's base
 * level and its level after sigil boosts. Sigil lookup goes through SigilPlatform and all level
 * arithmetic through SigilBoosts.
 */
package com.midadex.sigils.command;

import com.midadex.sigils.logic.SigilBoosts;
import com.midadex.sigils.platform.SigilPlatform;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class SigilsCommand {

    private SigilsCommand() {
    }

    public static void register() {
        // The command is registered through the Architectury event, so one call covers both
        // loaders; the literal has no arguments and only an executes handler.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                dispatcher.register(Commands.literal("sigils")
                        .executes(context -> {
                            // getPlayerOrException throws a command syntax exception when the
                            // sender is not a player, such as the console, so the command fails
                            // there instead of reporting.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            report(player);
                            // Returning 1 reports a single success to the command dispatcher.
                            return 1;
                        })));
    }

    /**
     * Sends one chat line per sigil and per grant, then one line per enchanted slot and per
     * enchantment on it.
     */
    private static void report(ServerPlayer player) {
        List<ItemStack> sigils = SigilPlatform.getEquippedSigils(player);
        // There is no return after this message, so a player with no sigils still gets the gear
        // section below.
        if (sigils.isEmpty()) {
            player.sendSystemMessage(Component.literal("No sigils equipped.").withStyle(ChatFormatting.GRAY));
        }
        for (ItemStack sigil : sigils) {
            player.sendSystemMessage(Component.literal("Sigil: ").withStyle(ChatFormatting.GOLD)
                    .append(sigil.getHoverName()));
            for (SigilBoosts.Grant grant : SigilBoosts.grantsOf(sigil)) {
                // A corrupted grant is shown as a penalty, e.g. "  -1 " in dark red, and a normal
                // grant as "  +1 " in light purple.
                String sign = grant.corrupted() ? "-" : "+";
                player.sendSystemMessage(Component.literal("  " + sign + grant.amount() + " ")
                        .withStyle(grant.corrupted() ? ChatFormatting.DARK_RED : ChatFormatting.LIGHT_PURPLE)
                        .append(grant.enchantmentName()));
            }
        }

        // All equipment slots are walked, hands included, and empty slots or gear with no
        // enchantments component are skipped.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack gear = player.getItemBySlot(slot);
            if (gear.isEmpty()) {
                continue;
            }
            ItemEnchantments enchants = gear.get(DataComponents.ENCHANTMENTS);
            if (enchants == null || enchants.isEmpty()) {
                continue;
            }
            player.sendSystemMessage(Component.literal(slot.getName() + ": ").withStyle(ChatFormatting.AQUA)
                    .append(gear.getHoverName()));
            for (var entry : enchants.entrySet()) {
                int base = entry.getIntValue();
                // boostedLevel gets the player and the gear as well as the base level, so the
                // result can depend on everything the player has equipped.
                int boosted = SigilBoosts.boostedLevel(player, gear, entry.getKey(), base);
                // The colour shows the direction of change, e.g. base 3 boosted to 4 is green, 3
                // to 2 is red, and an unchanged 3 is gray.
                ChatFormatting color = boosted > base ? ChatFormatting.GREEN
                        : boosted < base ? ChatFormatting.RED : ChatFormatting.GRAY;
                player.sendSystemMessage(Component.literal("  ")
                        .append(entry.getKey().value().description().copy())
                        .append(Component.literal(" " + base + " -> " + boosted).withStyle(color)));
            }
        }
    }
}

// Stand-in for Minecraft's EnchantmentHelper: the compatibility check and the enchanting of a
// stack. Vanilla enchantment effects are not rebuilt, so stopLocationBasedEffects and
// runLocationChangedEffects do nothing here.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

import java.util.*;
import java.util.function.*;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static boolean isEnchantmentCompatible(Collection<Holder<Enchantment>> present, Holder<Enchantment> candidate) {
        return present.stream().allMatch(enchantment -> Enchantment.areCompatible(enchantment, candidate));
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> update) {
        // Always reads and writes ENCHANTMENTS, unlike Minecraft, which uses STORED_ENCHANTMENTS
        // for an enchanted book.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(
                stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        update.accept(mutable);
        ItemEnchantments updated = mutable.toImmutable();
        stack.set(DataComponents.ENCHANTMENTS, updated);
        return updated;
    }

    public static void stopLocationBasedEffects(LivingEntity entity) {
    }

    public static void runLocationChangedEffects(ServerLevel level, LivingEntity entity) {
    }
}

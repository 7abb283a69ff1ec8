// Stand-in for Minecraft's LootItemFunction: changes a stack that a loot entry makes.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.*;

import java.util.function.*;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType<? extends LootItemFunction> getType();

    interface Builder {
        LootItemFunction build();
    }
}

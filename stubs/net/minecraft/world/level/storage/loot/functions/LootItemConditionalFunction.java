// Stand-in for Minecraft's LootItemConditionalFunction: a loot function that runs only when its
// conditions pass, with the "conditions" field that its codec shares.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.datafixers.*;
import com.mojang.serialization.codecs.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.predicates.*;

import java.util.*;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final List<LootItemCondition> predicates;

    protected LootItemConditionalFunction(List<LootItemCondition> predicates) {
        this.predicates = predicates;
    }

    protected static <T extends LootItemConditionalFunction> Products.P1<T, List<LootItemCondition>> commonFields(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of())
                .forGetter(function -> function.predicates));
    }

    @Override
    public abstract LootItemFunctionType<? extends LootItemConditionalFunction> getType();

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        return predicates.stream().allMatch(condition -> condition.test(context)) ? run(stack, context) : stack;
    }

    protected abstract ItemStack run(ItemStack stack, LootContext context);
}

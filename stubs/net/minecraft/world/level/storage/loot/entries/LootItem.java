// Stand-in for Minecraft's LootItem: a weighted pool entry that makes a stack of one item and runs
// its functions on it.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.functions.*;

import java.util.*;

public record LootItem(Item item, int weight, List<LootItemFunction> functions) {
    public static Builder lootTableItem(Item item) {
        return new Builder(item);
    }

    /**
     * Returns the stack; Minecraft's entry hands its stacks to a consumer instead.
     */
    public ItemStack createItemStack(LootContext context) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction function : functions) {
            stack = function.apply(stack, context);
        }
        return stack;
    }

    /**
     * No entry conditions or quality can be set; Minecraft's builder takes both.
     */
    public static class Builder {
        private final Item item;
        private int weight = 1;
        private final List<LootItemFunction.Builder> functions = new ArrayList<>();

        private Builder(Item item) {
            this.item = item;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function);
            return this;
        }

        public LootItem build() {
            return new LootItem(item, weight, functions.stream().map(LootItemFunction.Builder::build).toList());
        }
    }
}

// Stand-in for Minecraft's LootPool: when its conditions pass, each roll picks one weighted entry.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.entries.*;
import net.minecraft.world.level.storage.loot.predicates.*;
import net.minecraft.world.level.storage.loot.providers.number.*;

import java.util.*;

public class LootPool {
    private final ConstantValue rolls;
    private final List<LootItemCondition> conditions;
    private final List<LootItem> entries;

    private LootPool(ConstantValue rolls, List<LootItemCondition> conditions, List<LootItem> entries) {
        this.rolls = rolls;
        this.conditions = conditions;
        this.entries = entries;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(List<ItemStack> out, LootContext context) {
        if (!conditions.stream().allMatch(condition -> condition.test(context))) {
            return;
        }
        // Weights ignore luck and entry quality, and there are no bonus rolls, unlike Minecraft.
        int totalWeight = entries.stream().mapToInt(LootItem::weight).sum();
        for (int roll = rolls.getInt(context); roll > 0 && totalWeight > 0; roll--) {
            int pick = context.getRandom().nextInt(totalWeight);
            for (LootItem entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    out.add(entry.createItemStack(context));
                    break;
                }
            }
        }
    }

    public static class Builder {
        private ConstantValue rolls = ConstantValue.exactly(1.0F);
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder setRolls(ConstantValue rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder add(LootItem.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(rolls, List.copyOf(conditions), List.copyOf(entries));
        }
    }
}

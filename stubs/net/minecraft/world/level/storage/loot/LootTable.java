// Stand-in for Minecraft's LootTable: pools that are each rolled into stacks.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.item.*;

import java.util.*;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    /**
     * Runs no table-wide functions and does not split stacks larger than their maximum size,
     * unlike Minecraft.
     */
    public List<ItemStack> getRandomItems(LootContext context) {
        List<ItemStack> items = new ArrayList<>();
        pools.forEach(pool -> pool.addRandomItems(items, context));
        return items;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(List.copyOf(pools));
        }
    }
}

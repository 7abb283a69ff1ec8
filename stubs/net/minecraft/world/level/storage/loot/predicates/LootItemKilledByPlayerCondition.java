// Stand-in for Minecraft's LootItemKilledByPlayerCondition: passes when a player made the kill.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.*;

public record LootItemKilledByPlayerCondition() implements LootItemCondition {
    public static LootItemCondition.Builder killedByPlayer() {
        return LootItemKilledByPlayerCondition::new;
    }

    @Override
    public boolean test(LootContext context) {
        return context.getLastDamagePlayer() != null;
    }
}

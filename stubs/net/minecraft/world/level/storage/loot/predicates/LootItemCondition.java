// Stand-in for Minecraft's LootItemCondition: a test on the loot context; DIRECT_CODEC reads the
// two kinds here by their "condition" id.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.storage.loot.*;

import java.util.function.*;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = json -> {
        String type = ResourceLocation.parse(json.getAsJsonObject().get("condition").getAsString()).toString();
        return switch (type) {
            case "minecraft:random_chance" -> new LootItemRandomChanceCondition(json.getAsJsonObject().get("chance").getAsFloat());
            case "minecraft:killed_by_player" -> new LootItemKilledByPlayerCondition();
            default -> throw new IllegalArgumentException("Unknown loot condition " + type);
        };
    };

    interface Builder {
        LootItemCondition build();
    }
}

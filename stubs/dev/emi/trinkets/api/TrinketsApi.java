// Stand-in for Trinkets' TrinketsApi: the trinkets registered for items, and each player's trinket
// component (other entities have none).
package dev.emi.trinkets.api;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

import java.util.*;

public final class TrinketsApi {
    private static final Map<Item, Trinket> TRINKETS = new HashMap<>();
    private static final Map<LivingEntity, TrinketComponent> COMPONENTS = new WeakHashMap<>();

    private TrinketsApi() {
    }

    public static void registerTrinket(Item item, Trinket trinket) {
        TRINKETS.put(item, trinket);
    }

    public static Optional<Trinket> getTrinket(Item item) {
        return Optional.ofNullable(TRINKETS.get(item));
    }

    public static Optional<TrinketComponent> getTrinketComponent(LivingEntity entity) {
        // Non-players always get an empty result here, unlike Trinkets, where data packs can give
        // slots to other living entities.
        return entity instanceof Player
                ? Optional.of(COMPONENTS.computeIfAbsent(entity, TrinketComponent::new))
                : Optional.empty();
    }
}

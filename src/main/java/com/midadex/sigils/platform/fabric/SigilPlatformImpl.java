package com.midadex.sigils.platform.fabric;

import com.midadex.sigils.item.SigilItem;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

public final class SigilPlatformImpl {
    private SigilPlatformImpl() {
    }

    /**
     * Empty list when the entity has no trinket component; both result lists are unmodifiable.
     */
    public static List<class_1799> getEquippedSigils(class_1309 entity) {
        return TrinketsApi.getTrinketComponent(entity)
                .map(component -> component.getEquipped(stack -> stack.method_7909() instanceof SigilItem).stream()
                        .map(class_3545::method_15441)
                        .toList())
                .orElse(List.of());
    }
}

package com.midadex.sigils.platform;

import com.midadex.sigils.platform.neoforge.SigilPlatformImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;
import dev.architectury.platform.Platform;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Platform bridge for sigil-related queries (Curios on NeoForge, Trinkets on Fabric).
 */
public final class SigilPlatform {
    private SigilPlatform() {
    }

    /**
     * Returns every stack currently equipped in a Curios or Trinkets slot that is a
     * {@link com.midadex.sigils.item.SigilItem}.
     */
    @ExpectPlatform
    public static List<ItemStack> getEquippedSigils(LivingEntity entity) {
        // Calls the implementation of the loader the mod runs on. An entity without a Curios
        // inventory or trinket component yields an empty list, never null.
        return Platform.isFabric()
                ? com.midadex.sigils.platform.fabric.SigilPlatformImpl.getEquippedSigils(entity)
                : SigilPlatformImpl.getEquippedSigils(entity);
    }
}

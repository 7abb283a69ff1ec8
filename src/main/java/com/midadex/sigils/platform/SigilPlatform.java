package com.midadex.sigils.platform;

import com.midadex.sigils.platform.neoforge.SigilPlatformImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Platform bridge for sigil-related queries (Curios integration).
 */
public final class SigilPlatform {
    private SigilPlatform() {
    }

    /**
     * Returns every stack currently equipped in a Curios slot that is a
     * {@link com.midadex.sigils.item.SigilItem}.
     */
    @ExpectPlatform
    public static List<ItemStack> getEquippedSigils(LivingEntity entity) {
        // Calls the NeoForge implementation directly. An entity without a Curios inventory yields
        // an empty list, never null.
        return SigilPlatformImpl.getEquippedSigils(entity);
    }
}

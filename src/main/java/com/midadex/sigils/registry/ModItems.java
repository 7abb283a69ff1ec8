/*
 * Builds the sigil items. The static block walks every SigilType and queues two registrations per
 * type on ITEMS: a baseline item of uncommon rarity and a corrupted one of epic rarity. Each
 * registration's supplier is recorded in an EnumMap keyed by type. allSigils flattens both maps
 * into one ordered list that the creative tab consumes.
 */
package com.midadex.sigils.registry;

import com.midadex.sigils.item.SigilItem;
import com.midadex.sigils.item.SigilType;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Registers, for every sigil type, a baseline sigil ({@code sigils:<type>_sigil})
 * and a corrupted variant ({@code sigils:corrupted_<type>_sigil}).
 */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("sigils", Registries.ITEM);

    /**
     * EnumMap keeps keys in enum declaration order. Both maps are filled only by the static block
     * below.
     */
    public static final Map<SigilType, RegistrySupplier<Item>> SIGILS =
            new EnumMap<>(SigilType.class);

    public static final Map<SigilType, RegistrySupplier<Item>> CORRUPTED_SIGILS =
            new EnumMap<>(SigilType.class);

    static {
        for (SigilType type : SigilType.values()) {
            // For a type whose id() is "bulwark", this queues sigils:bulwark_sigil, and the next
            // call queues sigils:corrupted_bulwark_sigil.
            SIGILS.put(type, ITEMS.register(
                    type.id() + "_sigil",
                    () -> new SigilItem(type, false, new Item.Properties().rarity(Rarity.UNCOMMON))));

            CORRUPTED_SIGILS.put(type, ITEMS.register(
                    "corrupted_" + type.id() + "_sigil",
                    () -> new SigilItem(type, true, new Item.Properties().rarity(Rarity.EPIC))));
        }
    }

    private ModItems() {
    }

    /**
     * Returns a new mutable list with the baseline sigils in enum order, followed by the corrupted
     * ones. With N types, index i and index i+N hold the two variants of the same type.
     */
    public static List<RegistrySupplier<Item>> allSigils() {
        List<RegistrySupplier<Item>> all = new ArrayList<>();
        for (SigilType type : SigilType.values()) {
            all.add(SIGILS.get(type));
        }
        for (SigilType type : SigilType.values()) {
            all.add(CORRUPTED_SIGILS.get(type));
        }
        return all;
    }
}

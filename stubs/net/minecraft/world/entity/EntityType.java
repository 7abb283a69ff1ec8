// Stand-in for Minecraft's EntityType: the mobs whose loot tables the mod changes.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.storage.loot.*;

/**
 * Not generic, unlike Minecraft's EntityType<T>, and holds only the mob types listed here; each
 * constant registers into BuiltInRegistries.ENTITY_TYPE when this class initializes, so that
 * registry is empty until then.
 */
public final class EntityType {
    public static final EntityType ENDER_DRAGON = register("ender_dragon");
    public static final EntityType WITHER = register("wither");
    public static final EntityType WARDEN = register("warden");
    public static final EntityType ELDER_GUARDIAN = register("elder_guardian");
    public static final EntityType ZOMBIE = register("zombie");
    public static final EntityType HUSK = register("husk");
    public static final EntityType DROWNED = register("drowned");
    public static final EntityType ZOMBIE_VILLAGER = register("zombie_villager");
    public static final EntityType SKELETON = register("skeleton");
    public static final EntityType STRAY = register("stray");
    public static final EntityType BOGGED = register("bogged");
    public static final EntityType WITHER_SKELETON = register("wither_skeleton");
    public static final EntityType CREEPER = register("creeper");
    public static final EntityType SPIDER = register("spider");
    public static final EntityType CAVE_SPIDER = register("cave_spider");
    public static final EntityType ENDERMAN = register("enderman");
    public static final EntityType WITCH = register("witch");
    public static final EntityType PHANTOM = register("phantom");
    public static final EntityType BLAZE = register("blaze");
    public static final EntityType GHAST = register("ghast");
    public static final EntityType MAGMA_CUBE = register("magma_cube");
    public static final EntityType ZOMBIFIED_PIGLIN = register("zombified_piglin");
    public static final EntityType PIGLIN = register("piglin");
    public static final EntityType PIGLIN_BRUTE = register("piglin_brute");
    public static final EntityType HOGLIN = register("hoglin");
    public static final EntityType ZOGLIN = register("zoglin");
    public static final EntityType PILLAGER = register("pillager");
    public static final EntityType VINDICATOR = register("vindicator");
    public static final EntityType EVOKER = register("evoker");
    public static final EntityType RAVAGER = register("ravager");
    public static final EntityType GUARDIAN = register("guardian");
    public static final EntityType SHULKER = register("shulker");
    public static final EntityType BREEZE = register("breeze");
    public static final EntityType SILVERFISH = register("silverfish");
    public static final EntityType SLIME = register("slime");

    private final ResourceKey<LootTable> lootTable;

    private EntityType(String id) {
        this.lootTable = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("entities/" + id));
    }

    private static EntityType register(String id) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), new EntityType(id));
    }

    public ResourceKey<LootTable> getDefaultLootTable() {
        return lootTable;
    }
}

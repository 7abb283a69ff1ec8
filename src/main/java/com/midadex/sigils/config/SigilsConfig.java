/*
 * Loads config/sigils.json through Gson into drop-rate settings and per-type stat bonuses. get()
 * reloads the file when its timestamp changes and discards the resolved bonus cache. bonusesFor()
 * turns the raw JSON entries into attribute holders and operations once per load. Defaults come
 * from field initializers and from the SigilType enum, and they are written to disk when no usable
 * file exists.
 */
package com.midadex.sigils.config;

import com.midadex.sigils.item.SigilType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File-backed configuration, {@code config/sigils.json}. Loaded on first use and
 * re-read whenever the file's modification time changes. A missing {@code drop_rates}
 * section or an empty {@code innate_bonuses} map falls back to the code defaults.
 */
public final class SigilsConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("sigils-config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Field names are the JSON keys as written; Gson builds this through the no-arg constructor,
     * so any key left out of the file keeps the initializer value here.
     */
    public static final class DropRates {
        /**
         * 1.0 / 6.0 gives roughly a 16.7% chance, and mob_kill_chance 0.005 is one kill in two
         * hundred.
         */
        public double common_chest_chance = 1.0 / 6.0;
        public double rare_chest_regular_chance = 0.25;
        public double rare_chest_corrupted_chance = 0.1875;
        public double fishing_treasure_chance = 1.0 / 6.0;
        public double mob_kill_chance = 0.005;
        public boolean boss_drops_enabled = true;
        public double common_enchanted_chance = 0.5;
        public double rare_enchanted_chance = 0.7;
    }

    /**
     * The raw JSON shape of one bonus, with the attribute as a resource-location string;
     * bonusesFor converts it into SigilType.StatBonus.
     */
    public static final class StatBonus {
        public String attribute;
        public double amount;
        /** One of {@code add_value}, {@code add_multiplied_base}, {@code add_multiplied_total} (case-insensitive). */
        public String operation;

        static StatBonus of(String attribute, double amount, String operation) {
            StatBonus bonus = new StatBonus();
            bonus.attribute = attribute;
            bonus.amount = amount;
            bonus.operation = operation;
            return bonus;
        }
    }

    public DropRates drop_rates = new DropRates();
    /** Keyed by {@link SigilType#id()} — editable stat bonuses per sigil type, replacing the hardcoded defaults on {@link SigilType} itself. */
    public Map<String, List<StatBonus>> innate_bonuses = defaultBonuses();

    private static SigilsConfig instance;
    /**
     * -1 stands for "no file seen", which is the value get() records when the file does not exist.
     */
    private static long loadedModTime = -1L;

    private SigilsConfig() {
    }

    /**
     * The timestamp is read before any load. On a first run with no file, load writes the defaults
     * but -1 is stored. The next call then sees a real timestamp and reloads once from the written
     * file.
     */
    public static synchronized SigilsConfig get() {
        Path path = configPath();
        long modTime = -1L;
        try {
            if (Files.exists(path)) {
                modTime = Files.getLastModifiedTime(path).toMillis();
            }
        } catch (IOException ignored) {
        }
        if (instance == null || modTime != loadedModTime) {
            instance = load(path);
            loadedModTime = modTime;
            // Clearing the cache makes bonusesFor resolve again against the newly loaded bonuses.
            resolvedCache = null;
        }
        return instance;
    }

    private static Path configPath() {
        return Platform.getConfigFolder().resolve("sigils.json");
    }

    private static SigilsConfig load(Path path) {
        if (Files.exists(path)) {
            try {
                // Gson returns null for an empty file, which falls through to writing the defaults
                // below; an explicit null section is replaced with its default.
                SigilsConfig loaded = GSON.fromJson(Files.readString(path), SigilsConfig.class);
                if (loaded != null) {
                    if (loaded.drop_rates == null) {
                        loaded.drop_rates = new DropRates();
                    }
                    if (loaded.innate_bonuses == null || loaded.innate_bonuses.isEmpty()) {
                        loaded.innate_bonuses = defaultBonuses();
                    }
                    return loaded;
                }
            } catch (Exception e) {
                // The defaults returned here are stored with the file's timestamp, so the broken
                // file is not read again until it changes.
                LOGGER.error("Could not read {} — using defaults. Fix or delete the file. ({})", path, e.getMessage());
                return new SigilsConfig();
            }
        }
        SigilsConfig fresh = new SigilsConfig();
        try {
            // Missing or empty file: write out the defaults. A file that failed to parse
            // returned above and is left untouched.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(fresh));
        } catch (IOException e) {
            LOGGER.error("Could not write default config to {}: {}", path, e.getMessage());
        }
        return fresh;
    }

    /** Forces the load-or-create at mod init, so a bad or missing config surfaces immediately. */
    public static void bootstrap() {
        get();
    }

    /**
     * Limits a chance to the range 0 to 1, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
     */
    public static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    private static Map<SigilType, List<SigilType.StatBonus>> resolvedCache;

    /**
     * The stat-bonus profile for a sigil type, with any {@code innate_bonuses} override
     * from the config applied over the enum's own hardcoded default. Resolved
     * (attribute-registry lookups included) once and cached per config load. Unknown
     * attribute ids or operations in the config are logged and skipped, never thrown.
     */
    public static synchronized List<SigilType.StatBonus> bonusesFor(SigilType type) {
        // get() must run before the cache check, because a reload during it sets resolvedCache to
        // null.
        SigilsConfig config = get();
        if (resolvedCache == null) {
            resolvedCache = new EnumMap<>(SigilType.class);
        }
        return resolvedCache.computeIfAbsent(type, t -> resolve(config, t));
    }

    private static List<SigilType.StatBonus> resolve(SigilsConfig config, SigilType type) {
        // A type missing from the map falls back to the enum defaults. A type present with an
        // empty list resolves to no bonuses at all.
        List<StatBonus> raw = config.innate_bonuses.get(type.id());
        if (raw == null) {
            return type.bonuses();
        }
        List<SigilType.StatBonus> resolved = new ArrayList<>();
        for (StatBonus bonus : raw) {
            if (bonus == null || bonus.attribute == null) {
                continue;
            }
            // tryParse returns null for a malformed id, which is treated the same as an id not
            // found in the attribute registry.
            ResourceLocation attributeId = ResourceLocation.tryParse(bonus.attribute);
            Optional<? extends Holder<Attribute>> attribute = attributeId == null ? Optional.empty()
                    : BuiltInRegistries.ATTRIBUTE.getHolder(attributeId);
            if (attribute.isEmpty()) {
                LOGGER.warn("Unknown attribute '{}' for sigil type '{}' — entry skipped.", bonus.attribute, type.id());
                continue;
            }
            AttributeModifier.Operation operation;
            try {
                // A missing operation means ADD_VALUE, and matching ignores case, so
                // "add_multiplied_base" maps to ADD_MULTIPLIED_BASE.
                operation = AttributeModifier.Operation.valueOf(bonus.operation == null ? "ADD_VALUE" : bonus.operation.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Unknown operation '{}' for sigil type '{}' — entry skipped. Use add_value, add_multiplied_base or add_multiplied_total.", bonus.operation, type.id());
                continue;
            }
            resolved.add(new SigilType.StatBonus(attribute.get(), bonus.amount, operation));
        }
        return resolved;
    }

    /**
     * Turns each enum default into its JSON form, in enum order, so the written file lists every
     * type with its current defaults.
     */
    private static Map<String, List<StatBonus>> defaultBonuses() {
        Map<String, List<StatBonus>> defaults = new LinkedHashMap<>();
        for (SigilType type : SigilType.values()) {
            List<StatBonus> list = new ArrayList<>();
            for (SigilType.StatBonus bonus : type.bonuses()) {
                String id = bonus.attribute().unwrapKey()
                        .map(key -> key.location().toString())
                        .orElse("minecraft:generic.luck");
                // Operation names are lower-cased, e.g. ADD_MULTIPLIED_BASE is written as
                // "add_multiplied_base", which the resolver upper-cases back.
                list.add(StatBonus.of(id, bonus.amount(), bonus.operation().name().toLowerCase(Locale.ROOT)));
            }
            defaults.put(type.id(), list);
        }
        return defaults;
    }
}

/*
 * Lists the sigil types, each with a string id and a default list of stat bonuses. SigilsConfig
 * writes these defaults out as JSON and falls back to them for types the config omits.
 */
package com.midadex.sigils.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The fixed set of sigil types, each with its default innate stat bonuses. The config's
 * {@code innate_bonuses} section can override these per type.
 */
public enum SigilType {
    BULWARK("bulwark", List.of(
            new StatBonus(Attributes.ARMOR, 1.5, AttributeModifier.Operation.ADD_VALUE)
    )),
    STEADFAST("steadfast", List.of(
            new StatBonus(Attributes.KNOCKBACK_RESISTANCE, 0.15, AttributeModifier.Operation.ADD_VALUE)
    )),
    VITAL("vital", List.of(
            new StatBonus(Attributes.MAX_HEALTH, 2.0, AttributeModifier.Operation.ADD_VALUE)
    )),
    SWIFT("swift", List.of(
            new StatBonus(Attributes.MOVEMENT_SPEED, 0.04, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
    )),
    KEEN("keen", List.of(
            new StatBonus(Attributes.ATTACK_DAMAGE, 1.0, AttributeModifier.Operation.ADD_VALUE)
    )),
    /**
     * The order of bonuses matters because SigilItem uses each bonus's list index in its modifier
     * id.
     */
    FRENZIED("frenzied", List.of(
            new StatBonus(Attributes.ATTACK_SPEED, 0.06, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            new StatBonus(Attributes.MOVEMENT_SPEED, 0.02, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
    )),
    FORTUNATE("fortunate", List.of(
            new StatBonus(Attributes.LUCK, 1.0, AttributeModifier.Operation.ADD_VALUE)
    )),
    WARDED("warded", List.of(
            new StatBonus(Attributes.ARMOR_TOUGHNESS, 1.0, AttributeModifier.Operation.ADD_VALUE),
            new StatBonus(Attributes.ARMOR, 0.5, AttributeModifier.Operation.ADD_VALUE)
    ));

    /**
     * The id is the key in the config's innate_bonuses map and a segment of each attribute
     * modifier id.
     */
    private final String id;
    private final List<StatBonus> bonuses;

    SigilType(String id, List<StatBonus> bonuses) {
        this.id = id;
        this.bonuses = bonuses;
    }

    public String id() {
        return id;
    }

    public List<StatBonus> bonuses() {
        return bonuses;
    }

    /**
     * How the amount applies depends on the operation: ADD_VALUE adds it directly, e.g. 1.5 armor,
     * while ADD_MULTIPLIED_BASE adds it as a fraction of the base, e.g. 0.04 is 4% of base
     * movement speed.
     */
    public record StatBonus(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
    }
}

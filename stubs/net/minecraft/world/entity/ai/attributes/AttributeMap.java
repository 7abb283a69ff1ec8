// Stand-in for Minecraft's AttributeMap: the modifiers on an entity's attributes, by id, and the
// values they give.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

import java.util.*;

public class AttributeMap {
    private final Map<Holder<Attribute>, Map<ResourceLocation, AttributeModifier>> modifiers = new HashMap<>();

    public void addTransientAttributeModifiers(Multimap<Holder<Attribute>, AttributeModifier> added) {
        added.forEach((attribute, modifier) -> modifiers.computeIfAbsent(attribute, key -> new HashMap<>()).put(modifier.id(), modifier));
    }

    public void removeAttributeModifiers(Multimap<Holder<Attribute>, AttributeModifier> removed) {
        removed.forEach((attribute, modifier) -> modifiers.getOrDefault(attribute, new HashMap<>()).remove(modifier.id()));
    }

    /** The base value plus ADD_VALUE, raised by the sum of ADD_MULTIPLIED_BASE, times each ADD_MULTIPLIED_TOTAL. */
    public double getValue(Holder<Attribute> attribute) {
        double base = attribute.value().getDefaultValue();
        double multiplier = 0.0;
        double total = 1.0;
        for (AttributeModifier modifier : modifiers.getOrDefault(attribute, Map.of()).values()) {
            switch (modifier.operation()) {
                case ADD_VALUE -> base += modifier.amount();
                case ADD_MULTIPLIED_BASE -> multiplier += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1.0 + modifier.amount();
            }
        }
        return base * (1.0 + multiplier) * total;
    }
}

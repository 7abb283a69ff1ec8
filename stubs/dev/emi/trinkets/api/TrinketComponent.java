// Stand-in for Trinkets' TrinketComponent: a wearer's trinket slots. Putting a stack in a slot
// moves the slot's attribute modifiers and calls onUnequip and onEquip, as Trinkets does; tick
// calls the trinket's tick on each worn stack.
package dev.emi.trinkets.api;

import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

import java.util.*;
import java.util.function.*;

public class TrinketComponent {
    private final LivingEntity wearer;
    /**
     * Keyed by slot name and index only; Trinkets files slots under a group, then a slot name.
     */
    private final Map<String, Tuple<SlotReference, ItemStack>> slots = new TreeMap<>();

    public TrinketComponent(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public List<Tuple<SlotReference, ItemStack>> getEquipped(Predicate<ItemStack> filter) {
        return slots.values().stream().filter(slot -> filter.test(slot.getB())).toList();
    }

    /**
     * Trinkets' component has no such method; stacks go into a slot's TrinketInventory there.
     */
    public void setStack(String slot, int index, ItemStack stack) {
        SlotReference reference = new SlotReference(slot, index);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("trinkets", slot + "/" + index);
        Tuple<SlotReference, ItemStack> old = slots.put(slot + "/" + index, new Tuple<>(reference, stack));
        ItemStack oldStack = old == null ? ItemStack.EMPTY : old.getB();
        TrinketsApi.getTrinket(oldStack.getItem()).ifPresent(trinket -> {
            wearer.getAttributes().removeAttributeModifiers(trinket.getModifiers(oldStack, reference, wearer, id));
            trinket.onUnequip(oldStack, reference, wearer);
        });
        TrinketsApi.getTrinket(stack.getItem()).ifPresent(trinket -> {
            wearer.getAttributes().addTransientAttributeModifiers(trinket.getModifiers(stack, reference, wearer, id));
            trinket.onEquip(stack, reference, wearer);
        });
    }

    public void tick() {
        slots.values().forEach(slot -> TrinketsApi.getTrinket(slot.getB().getItem())
                .ifPresent(trinket -> trinket.tick(slot.getB(), slot.getA(), wearer)));
    }
}

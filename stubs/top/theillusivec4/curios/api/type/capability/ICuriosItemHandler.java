// Stand-in for Curios' ICuriosItemHandler: a wearer's curio slots ("<identifier>/<index>"). Putting
// a stack in a slot moves the slot's attribute modifiers and calls onUnequip and onEquip, as
// Curios does; tick calls curioTick on each worn stack.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import top.theillusivec4.curios.api.*;

import java.util.*;
import java.util.function.*;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, SlotResult> slots = new TreeMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        return slots.values().stream().filter(slot -> filter.test(slot.stack())).toList();
    }

    /**
     * Any identifier and index are accepted here, and the hooks fire at once on every call; Curios
     * checks slots during the wearer's tick and calls onUnequip and onEquip only when the stack
     * has changed.
     */
    public void setStackInSlot(String identifier, int index, ItemStack stack) {
        SlotContext context = new SlotContext(identifier, wearer, index);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("curios", identifier + "/" + index);
        SlotResult old = slots.put(identifier + "/" + index, new SlotResult(context, stack));
        ItemStack oldStack = old == null ? ItemStack.EMPTY : old.stack();
        CuriosApi.getCurio(oldStack).ifPresent(curio -> {
            wearer.getAttributes().removeAttributeModifiers(curio.getAttributeModifiers(context, id, oldStack));
            curio.onUnequip(context, stack, oldStack);
        });
        CuriosApi.getCurio(stack).ifPresent(curio -> {
            wearer.getAttributes().addTransientAttributeModifiers(curio.getAttributeModifiers(context, id, stack));
            curio.onEquip(context, oldStack, stack);
        });
    }

    public void tick() {
        slots.values().forEach(slot -> CuriosApi.getCurio(slot.stack()).ifPresent(curio -> curio.curioTick(slot.slotContext(), slot.stack())));
    }
}

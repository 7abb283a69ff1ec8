// Stand-in for Curios' SlotContext: which curio slot of which wearer.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.*;

public record SlotContext(String identifier, LivingEntity entity, int index) {
}

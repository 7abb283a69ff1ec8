// Stand-in for Curios' CuriosApi: the handlers registered for items, and each player's curio
// inventory (other entities have none).
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import top.theillusivec4.curios.api.type.capability.*;

import java.util.*;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    /**
     * Only items passed to registerCurio count here, whereas Curios also treats an item that
     * itself implements ICurioItem as a curio.
     */
    public static Optional<ICurioItem> getCurio(ItemStack stack) {
        return Optional.ofNullable(CURIOS.get(stack.getItem()));
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return entity instanceof Player
                ? Optional.of(INVENTORIES.computeIfAbsent(entity, ICuriosItemHandler::new))
                : Optional.empty();
    }
}

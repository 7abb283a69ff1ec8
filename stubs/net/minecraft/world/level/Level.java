// Stand-in for Minecraft's Level: a world's side (client or server), random and registries.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.util.*;

/**
 * Concrete here, so a bare Level can be built; Minecraft's Level is abstract.
 */
public class Level {
    private final RegistryAccess registryAccess;
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();

    public Level(RegistryAccess registryAccess, boolean clientSide) {
        this.registryAccess = registryAccess;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}

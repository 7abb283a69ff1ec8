// Stand-in for Minecraft's LootContext: the level, the random and the player who made the kill,
// if any.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.player.*;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Player lastDamagePlayer;

    public LootContext(ServerLevel level, RandomSource random, Player lastDamagePlayer) {
        this.level = level;
        this.random = random;
        this.lastDamagePlayer = lastDamagePlayer;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Player getLastDamagePlayer() {
        return lastDamagePlayer;
    }
}

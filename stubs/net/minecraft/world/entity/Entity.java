// Stand-in for Minecraft's Entity: something in a level that can be removed from it.
package net.minecraft.world.entity;

import net.minecraft.world.level.*;

public class Entity {
    private final Level level;
    private boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}

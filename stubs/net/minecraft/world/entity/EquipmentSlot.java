// Stand-in for Minecraft's EquipmentSlot, with its 1.21.1 names.
package net.minecraft.world.entity;

import java.util.*;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

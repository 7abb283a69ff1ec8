// Stand-in for Minecraft's Mth: the maths helper that the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** A random int from min to max, both included; min when max is not above it. */
    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }
}

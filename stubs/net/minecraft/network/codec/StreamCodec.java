// Stand-in for Minecraft's StreamCodec, which sends a value to clients. Networking is not rebuilt,
// so it has no members here.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}

// Stand-in for Minecraft's ChatFormatting: the text colours and styles that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, ITALIC
}

// Stand-in for Minecraft's Commands: builds command literals.
package net.minecraft.commands;

import com.mojang.brigadier.builder.*;

public final class Commands {
    private Commands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}

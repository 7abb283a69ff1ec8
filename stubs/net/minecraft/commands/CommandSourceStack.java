// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    private final ServerPlayer player;

    /** A null player stands for the server console. */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }
}

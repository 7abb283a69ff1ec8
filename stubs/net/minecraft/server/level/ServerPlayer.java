// Stand-in for Minecraft's ServerPlayer: keeps the system messages it is sent, for the host to
// print.
package net.minecraft.server.level;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;

import java.util.*;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** The messages received so far; the host clears it once shown. */
    public List<Component> messages() {
        return messages;
    }
}

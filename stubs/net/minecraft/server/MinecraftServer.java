// Stand-in for Minecraft's MinecraftServer: its registries and the tasks it runs on its next tick.
package net.minecraft.server;

import net.minecraft.core.*;

import java.util.*;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued before this call; those they queue wait for the next tick. */
    public void runAllTasks() {
        Queue<Runnable> due;
        synchronized (this) {
            due = new ArrayDeque<>(tasks);
            tasks.clear();
        }
        due.forEach(Runnable::run);
    }
}

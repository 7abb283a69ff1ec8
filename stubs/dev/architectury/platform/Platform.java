// Stand-in for Architectury's Platform: the game folder's config/ and which loader runs the mod.
package dev.architectury.platform;

import java.nio.file.*;

public final class Platform {
    private static boolean fabric;

    private Platform() {
    }

    /** The game folder is the working directory, as for a dedicated server. */
    public static Path getConfigFolder() {
        return Path.of("config").toAbsolutePath();
    }

    public static boolean isFabric() {
        return fabric;
    }

    /** Called by the host, which plays the loader, before it starts the mod. */
    public static void startedByFabric(boolean fabric) {
        Platform.fabric = fabric;
    }
}

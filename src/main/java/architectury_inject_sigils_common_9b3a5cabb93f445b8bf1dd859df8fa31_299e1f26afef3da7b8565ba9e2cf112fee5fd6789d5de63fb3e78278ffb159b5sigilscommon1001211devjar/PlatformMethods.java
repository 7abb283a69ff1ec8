package architectury_inject_sigils_common_9b3a5cabb93f445b8bf1dd859df8fa31_299e1f26afef3da7b8565ba9e2cf112fee5fd6789d5de63fb3e78278ffb159b5sigilscommon1001211devjar;

import dev.architectury.platform.Platform;

public final class PlatformMethods {
    /**
     * The loader the mod runs on, "fabric" or "neoforge", since one build serves both.
     */
    public static String getCurrentTarget() {
        return Platform.isFabric() ? "fabric" : "neoforge";
    }
}

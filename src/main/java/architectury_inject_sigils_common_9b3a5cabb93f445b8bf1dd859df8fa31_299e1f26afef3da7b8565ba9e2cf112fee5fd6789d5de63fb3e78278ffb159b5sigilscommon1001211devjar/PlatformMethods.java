package architectury_inject_sigils_common_9b3a5cabb93f445b8bf1dd859df8fa31_299e1f26afef3da7b8565ba9e2cf112fee5fd6789d5de63fb3e78278ffb159b5sigilscommon1001211devjar;

public final class PlatformMethods {
    /**
     * Always returns "neoforge"; nothing here detects the platform at runtime.
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }
}

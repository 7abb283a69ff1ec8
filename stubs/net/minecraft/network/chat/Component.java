// Stand-in for Minecraft's Component: chat and tooltip text, plain or translated.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    /** The text as shown, translated to English from the assets/<ns>/lang/en_us.json files. */
    String getString();

    MutableComponent copy();
}

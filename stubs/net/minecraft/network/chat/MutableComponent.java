// Stand-in for Minecraft's MutableComponent: text with formats and appended siblings, whose
// translation keys are read from the assets/<ns>/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import com.google.gson.*;
import net.minecraft.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Text is read from assets/<ns>/lang/en_us.json files on the class path.
 */
public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    /** A translatable component when args is not null, else a literal one. */
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    /**
     * Minecraft's getStyle returns a Style; this stub returns the list of formats passed to
     * withStyle, in call order and with repeats kept.
     */
    public List<ChatFormatting> getStyle() {
        return Collections.unmodifiableList(style);
    }

    public List<Component> getSiblings() {
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String translate() {
        Matcher matcher = ARGUMENT.matcher(language().getOrDefault(text, text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = "%";
            if (!matcher.group().equals("%%")) {
                Object arg = args[matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1];
                value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    try (var namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            JsonObject entries = JsonParser.parseString(Files.readString(lang)).getAsJsonObject();
                            entries.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
        return language;
    }
}

// Stand-in for Minecraft's Holder: a registered value with its key and the tags it is in.
package net.minecraft.core;

import net.minecraft.resources.*;
import net.minecraft.tags.*;

import java.util.*;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        /**
         * This adds one tag at a time, unlike Minecraft's bindTags, which replaces the whole set
         * at once.
         */
        public void bindTag(TagKey<T> tag) {
            tags.add(tag);
        }
    }
}

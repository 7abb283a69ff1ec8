// Stand-in for DataFixerUpper's Codec: decodes a value from JSON (Gson), failing with an exception
// on a bad or out-of-range value. Encoding is not rebuilt.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.*;

public interface Codec<A> {
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;

    A decode(JsonElement json);

    static Codec<Float> floatRange(float min, float max) {
        return json -> checkRange(json.getAsFloat(), min, max);
    }

    static Codec<Integer> intRange(int min, int max) {
        return json -> checkRange(json.getAsInt(), min, max);
    }

    private static <N extends Comparable<N>> N checkRange(N value, N min, N max) {
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
        }
        return value;
    }

    default Codec<List<A>> listOf() {
        return json -> json.getAsJsonArray().asList().stream().map(this::decode).toList();
    }

    /** A field that takes the default when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? decode(json.get(name)) : defaultValue;
    }
}

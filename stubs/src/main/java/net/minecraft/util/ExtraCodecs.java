// Stand-in for the host (Minecraft 26.2): extra codecs and the id mapper the item model properties use.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = input -> {
        int value = ((Number) input).intValue();
        if (value < 0) throw new IllegalArgumentException("Value must be non-negative: " + value);
        return value;
    };

    private ExtraCodecs() {}

    /** Maps ids to values, filled while the game bootstraps. */
    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> idToValue = new HashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            if (idToValue.putIfAbsent(id, value) != null) throw new IllegalArgumentException("Duplicate id " + id);
            return this;
        }

        public V getValue(I id) {
            return idToValue.get(id);
        }
    }
}

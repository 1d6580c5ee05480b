// Stand-in for the host's DataFixerUpper: turns a value read from JSON into a typed value (just enough for
// the mod's item model property).
package com.mojang.serialization;

public interface Codec<A> {
    A decode(Object input);

    /** A field of a JSON object, with a default when the object lacks it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(java.util.Map<String, ?> input) {
                return input.containsKey(name) ? codec.decode(input.get(name)) : defaultValue;
            }
        };
    }
}

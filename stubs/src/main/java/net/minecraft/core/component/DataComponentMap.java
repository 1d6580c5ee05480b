// Stand-in for the host (Minecraft 26.2): the data components of a stack, in insertion order.
package net.minecraft.core.component;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mutable map here, while the game's DataComponentMap is an interface with no set method and is
 * made through a builder.
 */
public final class DataComponentMap implements Iterable<TypedDataComponent<?>> {
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.components.putAll(components);
        return copy;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Iterator<TypedDataComponent<?>> iterator() {
        java.util.List<TypedDataComponent<?>> list = new java.util.ArrayList<>();
        components.forEach((type, value) -> list.add(new TypedDataComponent(type, value)));
        return list.iterator();
    }
}

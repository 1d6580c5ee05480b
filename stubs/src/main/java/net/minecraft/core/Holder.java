// Stand-in for the host (Minecraft 26.2): a value, directly held or named in a registry.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    String getRegisteredName();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public String getRegisteredName() {
            return "[unregistered]";
        }
    }

    record Reference<T>(String name, T value) implements Holder<T> {
        @Override
        public String getRegisteredName() {
            return name;
        }
    }
}

// Stand-in for the host (Minecraft 26.2): one data component of a stack, printed as type=>value.
package net.minecraft.core.component;

public record TypedDataComponent<T>(DataComponentType<T> type, T value) {
    @Override
    public String toString() {
        return type + "=>" + value;
    }
}

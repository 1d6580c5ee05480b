// Stand-in for the host (Minecraft 26.2): the type of an item data component, named by its id.
package net.minecraft.core.component;

public record DataComponentType<T>(String id) {
    @Override
    public String toString() {
        return id;
    }
}

// Stand-in for the host (Minecraft 26.2): a few vanilla item data component types.
package net.minecraft.core.component;

public final class DataComponents {
    public static final DataComponentType<String> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
    /** The value names the potion, e.g. minecraft:strong_strength. */
    public static final DataComponentType<String> POTION_CONTENTS = new DataComponentType<>("minecraft:potion_contents");

    private DataComponents() {}
}

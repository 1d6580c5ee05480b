// Stand-in for the host (Minecraft 26.2): a few vanilla items, registered when this class loads.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STICK = register("stick");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item DIAMOND = register("diamond");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item WHEAT = register("wheat");
    public static final Item BREAD = register("bread");
    public static final Item EMERALD = register("emerald");
    public static final Item POTION = register("potion");

    private Items() {}

    private static Item register(String path) {
        // Makes a plain item with default properties for every entry, even oak_planks and
        // crafting_table, which the game registers as block items.
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), new Item(new Item.Properties()));
    }
}

// Stand-in for the host (Minecraft 26.2): a recipe turns an input into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    ItemStack assemble(T input);

    RecipeType<?> getType();

    record CommonInfo(boolean showNotification) {}
}

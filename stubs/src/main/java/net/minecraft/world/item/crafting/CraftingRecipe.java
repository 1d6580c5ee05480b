// Stand-in for the host (Minecraft 26.2): a recipe of the crafting grid.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    record CraftingBookInfo(CraftingBookCategory category, String group) {}
}

// Stand-in for the host (Minecraft 26.2): loads the recipes when the server starts and on each datapack reload.
// The "datapack" is a few vanilla recipes of the stand-in's own.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private RecipeMap recipes = RecipeMap.create(List.of());
    private final HolderLookup.Provider registries;

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /** Reads the recipes again and applies them. */
    public void reload() {
        apply(prepare());
    }

    /**
     * Builds a fixed list in this stub instead of reading recipe files from datapacks, so every
     * reload gives the same recipes.
     */
    protected RecipeMap prepare() {
        List<RecipeHolder<?>> holders = new ArrayList<>();
        // Only oak planks fit here, while the game's stick and crafting table recipes take any
        // planks.
        holders.add(shaped("stick", Items.STICK, 4, Map.of('#', Items.OAK_PLANKS), "#", "#"));
        holders.add(shaped("crafting_table", Items.CRAFTING_TABLE, 1, Map.of('#', Items.OAK_PLANKS), "##", "##"));
        holders.add(shaped("diamond_sword", Items.DIAMOND_SWORD, 1, Map.of('#', Items.DIAMOND, 'X', Items.STICK), "#", "#", "X"));
        holders.add(shaped("bread", Items.BREAD, 1, Map.of('#', Items.WHEAT), "###"));
        holders.add(new RecipeHolder<>(key("repair_item"), new RepairItemRecipe()));
        return RecipeMap.create(holders);
    }

    protected void apply(RecipeMap recipes) {
        this.recipes = recipes;
    }

    private static ResourceKey<Recipe<?>> key(String path) {
        return ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(path));
    }

    private static RecipeHolder<ShapedRecipe> shaped(String path, Item result, int count, Map<Character, Item> items, String... rows) {
        Map<Character, Ingredient> key = new java.util.HashMap<>();
        items.forEach((symbol, item) -> key.put(symbol, Ingredient.of(item)));
        ShapedRecipe recipe = new ShapedRecipe(new Recipe.CommonInfo(true),
                new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.MISC, ""),
                ShapedRecipePattern.of(key, rows), new ItemStackTemplate(result, count));
        return new RecipeHolder<>(key(path), recipe);
    }
}

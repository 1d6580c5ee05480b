package dev.prirebex.es.api.v0.recipe;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.util.ItemUtils;
import dev.prirebex.es.mixin.RecipeManagerAccessor;
import dev.prirebex.es.mixin.RecipeMapAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

import org.jetbrains.annotations.NotNull;

/**
 * ES - Recipe Manager is a part of API responsible for remapping the {@link net.minecraft.world.item.crafting.RecipeMap} to a new one in real-time
 * for specific set of parameters. RecipeMap is a storage of all available recipes,
 * be it shapeless, shaped, furnace and etc recipes.
 *
 * <p>
 * This said - by resetting the shaped recipe we could replace that defined recipe or set specific ItemStack as a product.
 */
public class RecipeManager {
  /**
   * By using this method you can set a recipe for a <span style="color: #FF0000"><strong>crafting_shaped</strong></span> type of ItemStack to any pattern you want.
   * <p>
   * A recipe already registered under the same id is replaced. Any {@link java.lang.Exception} during the update is caught and logged.
   *
   * @param server               MinecraftServer instance which you can get via event, players, blocks and etc.
   * @param itemID               An {@link net.minecraft.resources.Identifier} of a result ItemStack.
   * @param recipeID             An {@link net.minecraft.resources.Identifier} of a recipe.
   * @param craftingBookCategory A {@link net.minecraft.world.item.crafting.CraftingBookCategory} to which category given recipe should go; MISC if null.
   * @param pattern              A {@link java.lang.String} array representing the recipe.
   * @param ingredients          A {@link java.util.Map} with characters and items that will fill up in the pattern.
   */
  public static void setRecipe(
    @NotNull MinecraftServer server,
    @NotNull Identifier itemID,
    @NotNull Identifier recipeID,
    CraftingBookCategory craftingBookCategory,
    @NotNull String[] pattern,
    @NotNull Map<String, Ingredient> ingredients) {

    // If anything fails before the final swap, the server keeps its current recipe map.
    try {
      if (craftingBookCategory == null) craftingBookCategory = CraftingBookCategory.MISC;

      Item item = ItemUtils.getItem(itemID);
      // The recipe result is always a single item.
      ItemStackTemplate stack = new ItemStackTemplate(item, 1);

      ShapedRecipePattern recipePattern = createRecipePattern(pattern, ingredients);
      ShapedRecipe recipe = new ShapedRecipe(new Recipe.CommonInfo(false), new CraftingRecipe.CraftingBookInfo(craftingBookCategory, ""), recipePattern, stack);

      ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, recipeID);
      RecipeHolder<ShapedRecipe> holder = new RecipeHolder<>(key, recipe);

      net.minecraft.world.item.crafting.RecipeManager mcManager = server.getRecipeManager();
      // The cast goes through Object because the accessor interfaces are mixed into the vanilla
      // classes at runtime. The compiler cannot see that relation.
      RecipeManagerAccessor recipeManagerAccessor = (RecipeManagerAccessor) (Object) mcManager;
      RecipeMap recipeMap = recipeManagerAccessor.getRecipes();
      RecipeMapAccessor recipeMapAccessor = (RecipeMapAccessor) (Object) recipeMap;

      Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> oldByKey = recipeMapAccessor.getByKey();
      Multimap<RecipeType<?>, RecipeHolder<?>> oldByType = recipeMapAccessor.getByType();

      // The work is done on copies, so the live map is untouched until the rebuilt one is
      // installed.
      Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> newByKey = new HashMap<>(oldByKey);
      Multimap<RecipeType<?>, RecipeHolder<?>> newByType = HashMultimap.create(oldByType);

      // Dropping the id first means an existing recipe under it is replaced rather than kept
      // alongside the new one.
      newByKey.remove(key);
      newByType.values().removeIf(h -> h.id().equals(key));

      newByKey.put(key, holder);
      newByType.put(RecipeType.CRAFTING, holder);

      // The new map is built only from the by-key entries, so there is one holder per id.
      List<RecipeHolder<?>> allRecipes = new ArrayList<>(newByKey.values());
      RecipeMap newRecipeMap = RecipeMap.create(allRecipes);
      // A single assignment swaps in the rebuilt map.
      recipeManagerAccessor.setRecipes(newRecipeMap);

      ES.LOGGER.debug("Successfully updated " + itemID + " recipe!");
    } catch (Exception e) {
      ES.LOGGER.error("Failed to update " + itemID + " recipe: " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Converts the string keys into the character keys that the vanilla pattern expects.
   */
  private static ShapedRecipePattern createRecipePattern(
    @NotNull String[] pattern,
    @NotNull Map<String, Ingredient> keys) {

    Map<Character, Ingredient> transformedKeys = new HashMap<>();
    for (Map.Entry<String, Ingredient> entry : keys.entrySet()) {
      // Keys that are not exactly one character long are dropped silently. For example, "AB"
      // supplies no ingredient for an "A" or "B" in the pattern.
      if (entry.getKey().length() == 1) {
        transformedKeys.put(entry.getKey().charAt(0), entry.getValue());
      }
    }

    return ShapedRecipePattern.of(transformedKeys, pattern);
  }
}

/*
 * Builds a shaped class_1869 recipe from a letter pattern and ingredient map, then installs it in
 * the running server's recipe collection through mixin accessors. The new recipe replaces any
 * existing recipe with the same recipeID. The existing maps are copied, not edited. A fresh
 * class_10289 is rebuilt from all by-key holders and swapped in with setRecipes. Any exception is
 * logged and swallowed, so a failed call leaves the server's recipes unchanged.
 */
package dev.prirebex.es.api.recipe;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.logger.DebugLogger;
import dev.prirebex.es.api.util.ItemUtils;
import dev.prirebex.es.mixin.RecipeManagerAccessor;
import dev.prirebex.es.mixin.RecipeMapAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10289;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1869;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_7710;
import net.minecraft.class_7924;
import net.minecraft.class_8786;
import net.minecraft.class_8957;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

public class RecipeManager {

    public static void setRecipe(
            @NotNull MinecraftServer server,
            @NotNull class_2960 itemID,
            @NotNull class_2960 recipeID,
            class_7710 craftingBookCategory,
            @NotNull String[] pattern,
            @NotNull Map<String, class_1856> ingredients) {

        try {

            if (craftingBookCategory == null) {

                // A null category falls back to class_7710.field_40251.
                craftingBookCategory = class_7710.field_40251;
            }

            class_1792 item = ItemUtils.getItem(itemID);
            // The crafted result is always a single item.
            class_1799 result = new class_1799(item, 1);

            class_8957 recipePattern = createRecipePattern(pattern, ingredients);

            // The group string is empty.
            class_1869 recipe = new class_1869("", craftingBookCategory, recipePattern, result);

            // The key comes from recipeID, not itemID. Calling again with the same recipeID
            // replaces the earlier recipe instead of adding a second one.
            class_5321<class_1860<?>> recipeKey = class_5321.method_29179(class_7924.field_52178, recipeID);
            class_8786<class_1869> recipeHolder = new class_8786<>(recipeKey, recipe);

            class_1863 mcManager = server.method_3772();
            RecipeManagerAccessor managerAccessor = (RecipeManagerAccessor) mcManager;

            class_10289 map = managerAccessor.getRecipes();

            RecipeMapAccessor mapAccessor = (RecipeMapAccessor) map;

            Map<class_5321<class_1860<?>>, class_8786<?>> oldByKey = mapAccessor.getByKey();
            Multimap<class_3956<?>, class_8786<?>> oldByType = mapAccessor.getByType();

            // Working copies, so the live collection is untouched until setRecipes.
            Map<class_5321<class_1860<?>>, class_8786<?>> newByKey = new HashMap<>(oldByKey);
            Multimap<class_3956<?>, class_8786<?>> newByType = HashMultimap.create(oldByType);

            // Drops any earlier recipe under this key before the new holder is added.
            newByKey.remove(recipeKey);
            newByType.values().removeIf(holder ->
                    holder.comp_1932().equals(recipeKey)
            );

            newByKey.put(recipeKey, recipeHolder);
            newByType.put(class_3956.field_17545, recipeHolder);

            List<class_8786<?>> holders = new ArrayList<>(newByKey.values());
            // The new collection is rebuilt from every by-key holder, including the one just
            // added.
            class_10289 newMap = class_10289.method_64700(holders);

            // This is the only step that changes server state. An exception before it leaves the
            // recipes as they were.
            managerAccessor.setRecipes(newMap);

            DebugLogger.debug("Successfully updated " + itemID + " recipe!");

        } catch (Exception e) {

            // Only the exception message goes to the mod logger. The stack trace goes to standard
            // error.
            ES.LOGGER.error("Failed to update " + itemID + " recipe: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static class_8957 createRecipePattern(
            @NotNull String[] pattern,
            @NotNull Map<String, class_1856> ingredients) {

        // Create a map of pattern characters to ingredients
        Map<Character, class_1856> patternMap = new HashMap<>();

        for (Map.Entry<String, class_1856> entry : ingredients.entrySet()) {

            // Keys longer or shorter than one character are dropped. PatternResult always produces
            // single-letter keys.
            if (entry.getKey().length() == 1) {

                patternMap.put(entry.getKey().charAt(0), entry.getValue());
            }
        }

        return class_8957.method_55086(patternMap, pattern);
    }

}

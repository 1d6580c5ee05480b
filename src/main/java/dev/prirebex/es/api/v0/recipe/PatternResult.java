package dev.prirebex.es.api.v0.recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

/**
 * PatternResult - This class is used to hold results of builder for easy access to properly - formed pattern and ingredients,
 * so the {@link RecipeManager#setRecipe} method can directly use them.
 */
public class PatternResult {
  /**
   * Only the first nine symbols are ever used, one for each non-blank cell of the 3x3 grid.
   */
  public static final char[] SYMBOLS = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz123456789#".toCharArray();

  public String[] pattern;
  public Map<String, Ingredient> ingredients;

  /**
   * Takes string input (as parameters) for row1, row2, row3, and builds a proper pattern and ingredients from them.
   * Empty, null, "minecraft:air" and unknown item ids become blank pattern cells.
   *
   * @param row1 a list containing item ids of row1.
   * @param row2 a list containing item ids of row2.
   * @param row3 a list containing item ids of row3.
   *
   * @return a pattern and ingredients which are used further in the {@link RecipeManager#setRecipe}.
   */
  public static PatternResult buildPatternFromStrings(
    @NotNull List<String> row1,
    @NotNull List<String> row2,
    @NotNull List<String> row3) {

    List<List<String>> rows = List.of(row1, row2, row3);

    PatternResult result = new PatternResult();
    result.ingredients = new HashMap<>();

    String[] pattern = new String[3];
    int symbolIndex = 0;

    for (int r = 0; r < 3; r++) {
      StringBuilder line = new StringBuilder();

      for (int c = 0; c < 3; c++) {
        // Each row must hold at least three entries, and only the first three are read.
        String value = rows.get(r).get(c);

        if (value == null || value.isEmpty() || value.equals("minecraft:air")) {
          line.append(' ');
          continue;
        }

        // The id is read as "namespace:path"; one without a colon is a blank cell. Anything after
        // a second colon is ignored.
        String[] splitValue = value.split(":");
        Item item = splitValue.length < 2 ? Items.AIR : BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(splitValue[0], splitValue[1]));

        if (item == Items.AIR) {
          line.append(' ');
          continue;
        }

        // Every filled cell gets its own symbol, even when the same item repeats. For example,
        // stick, blank, stick becomes "A a", with both A and a mapped to stick.
        char symbol = SYMBOLS[symbolIndex++];
        line.append(symbol);

        result.ingredients.put(String.valueOf(symbol), Ingredient.of(item));
      }

      // Every row is exactly three characters wide, with spaces for blank cells.
      pattern[r] = line.toString();
    }

    result.pattern = pattern;
    return result;
  }
}

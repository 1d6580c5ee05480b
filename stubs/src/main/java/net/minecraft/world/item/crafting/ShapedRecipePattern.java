// Stand-in for the host (Minecraft 26.2): the rows of a shaped recipe and what each symbol stands for.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

public record ShapedRecipePattern(List<String> rows, Map<Character, Ingredient> key) {
    /** Every symbol used in the rows needs a key; spaces are empty cells. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... rows) {
        for (String row : rows) {
            for (char symbol : row.toCharArray()) {
                if (symbol != ' ' && !key.containsKey(symbol)) {
                    throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
            }
        }
        return new ShapedRecipePattern(List.of(rows), Map.copyOf(key));
    }
}

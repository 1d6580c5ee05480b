/*
 * Turns three rows of item id strings into a three-line shaped pattern of letters plus a map from
 * each letter to a class_1856. These are the pattern and ingredient arguments that
 * RecipeManager.setRecipe takes. Blank or unresolved cells become spaces.
 */
package dev.prirebex.es.api.recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class PatternResult {
    /**
     * One letter per filled cell. Repeated items still get separate letters, so nine cells use at
     * most A to I.
     */
    public static final char[] SYMBOLS = "ABCDEFGHI".toCharArray();
    public String[] pattern;
    public Map<String, class_1856> ingredients;

    public static PatternResult buildPatternFromStrings(
            @NotNull List<String> row1,
            @NotNull List<String> row2,
            @NotNull List<String> row3
    ) {
        // Each row needs at least three entries, and get(c) throws for shorter lists. Entries past
        // the third are ignored.
        List<List<String>> rows = List.of(row1, row2, row3);
        PatternResult result = new PatternResult();
        result.ingredients = new HashMap<>();

        String[] pattern = new String[3];
        int symbolIndex = 0;

        for (int r = 0; r < 3; r++) {
            StringBuilder line = new StringBuilder();

            for (int c = 0; c < 3; c++) {
                String value = rows.get(r).get(c);

                if (value == null || value.isEmpty() || value.equals("minecraft:air")) {
                    line.append(' ');
                    continue;
                }

                // The value must be "namespace:path". Without a colon, the cell is left blank.
                String[] splitValue = value.split(":");

                // For example, "minecraft:stick" is looked up in the registry. "stick" has no
                // colon, so it has one part and counts as field_8162. "a:b:c" uses only "a" and
                // "b".
                class_1792 item = splitValue.length < 2 ? class_1802.field_8162 : class_7923.field_41178.method_63535(
                        class_2960.method_60655(splitValue[0], splitValue[1])
                );

                // For example, the row "minecraft:stick", "", "minecraft:stick" becomes "A B",
                // with A and B both mapped to stick. Blank cells consume no letter.
                if (item == class_1802.field_8162) {
                    line.append(' ');
                    continue;
                }

                char symbol = SYMBOLS[symbolIndex++];
                line.append(symbol);

                result.ingredients.put(
                        String.valueOf(symbol),
                        class_1856.method_8101(item)
                );
            }

            // Every line is exactly three characters, because blanks are kept as spaces.
            pattern[r] = line.toString();
        }

        result.pattern = pattern;
        return result;
    }

}

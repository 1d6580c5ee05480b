// Stand-in for the host (Minecraft 26.2): a crafting recipe with a fixed pattern.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public class ShapedRecipe implements CraftingRecipe {
    private final CommonInfo commonInfo;
    private final CraftingBookInfo bookInfo;
    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;

    public ShapedRecipe(CommonInfo commonInfo, CraftingBookInfo bookInfo, ShapedRecipePattern pattern, ItemStackTemplate result) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
        this.pattern = pattern;
        this.result = result;
    }

    public ShapedRecipePattern pattern() {
        return pattern;
    }

    public CraftingBookInfo bookInfo() {
        return bookInfo;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The game checks the grid against the pattern in matches, which this stub lacks.
        return result.create();
    }
}

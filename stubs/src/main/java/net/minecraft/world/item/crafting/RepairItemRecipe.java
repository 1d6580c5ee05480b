// Stand-in for the host (Minecraft 26.2): a special crafting recipe whose result depends on its input.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class RepairItemRecipe implements CraftingRecipe {
    /** Two damaged stacks of one item give one stack of it. */
    @Override
    public ItemStack assemble(CraftingInput input) {
        if (input.size() != 2 || input.items().get(0).getItem() != input.items().get(1).getItem()) return ItemStack.EMPTY;
        return new ItemStack(input.items().get(0).getItem());
    }
}

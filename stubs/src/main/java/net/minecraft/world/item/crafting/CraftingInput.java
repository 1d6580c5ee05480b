// Stand-in for the host (Minecraft 26.2): the stacks in a crafting grid.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(List<ItemStack> items) {
    public int size() {
        return items.size();
    }
}

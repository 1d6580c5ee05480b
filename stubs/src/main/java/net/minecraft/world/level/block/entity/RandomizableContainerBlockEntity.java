// Stand-in for the host (Minecraft 26.2): a container block entity that loot tables fill (chests, barrels).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class RandomizableContainerBlockEntity implements Container {
    private final ItemStack[] items;

    protected RandomizableContainerBlockEntity(int size) {
        this.items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}

// Stand-in for the host (Minecraft 26.2): a container block entity that loot tables fill (chests, barrels).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public abstract class RandomizableContainerBlockEntity extends SimpleContainer {
    protected RandomizableContainerBlockEntity(int size) {
        super(size);
    }

    /** Loot is put in slot by slot. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
    }
}

// Stand-in for the host (Minecraft 26.2): the item and count a recipe produces.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {
    public ItemStack create() {
        return new ItemStack(item, count);
    }
}

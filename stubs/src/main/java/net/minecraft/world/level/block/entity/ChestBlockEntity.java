// Stand-in for the host (Minecraft 26.2): a chest with 27 slots.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity() {
        super(27);
    }
}

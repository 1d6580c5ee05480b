// Stand-in for the host (Minecraft 26.2): whoever holds an item whose model is drawn.
package net.minecraft.world.entity;

public interface ItemOwner {
}

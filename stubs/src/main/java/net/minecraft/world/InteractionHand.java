// Stand-in for the host (Minecraft 26.2): the hand used.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}

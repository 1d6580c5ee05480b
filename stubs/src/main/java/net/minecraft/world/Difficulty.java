// Stand-in for the host (Minecraft 26.2): the difficulty of a world.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public String getSerializedName() {
        return name().toLowerCase();
    }
}

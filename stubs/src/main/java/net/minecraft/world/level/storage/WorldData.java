// Stand-in for the host (Minecraft 26.2): the saved settings of a world.
package net.minecraft.world.level.storage;

public record WorldData(String getLevelName) {
}

// Stand-in for the host (Minecraft 26.2): a biome.
package net.minecraft.world.level.biome;

public class Biome {
}

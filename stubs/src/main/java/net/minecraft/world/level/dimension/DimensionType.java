// Stand-in for the host (Minecraft 26.2): the type of a dimension.
package net.minecraft.world.level.dimension;

public class DimensionType {
}

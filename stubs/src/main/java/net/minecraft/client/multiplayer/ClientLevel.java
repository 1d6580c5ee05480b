// Stand-in for the host (Minecraft 26.2): the level a client sees: one biome, the overworld, a time of day.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final Holder<Biome> biome = new Holder.Reference<>("minecraft:plains", new Biome());
    private final Holder<DimensionType> dimensionType = new Holder.Reference<>("minecraft:overworld", new DimensionType());
    public Difficulty difficulty = Difficulty.NORMAL;
    public long dayTime;

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    public void tick() {
        dayTime++;
    }

    public long getDayTime() {
        return dayTime;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Every position gives plains here, whereas the real level looks up the biome stored at that
     * position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return dimensionType;
    }
}

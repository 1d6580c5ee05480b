// Stand-in for the host (Minecraft 26.2): a dimension that keeps its entities and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final List<Entity> entities = new ArrayList<>();
    /** Every sound played in this level. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    public record PlayedSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public abstract MinecraftServer getServer();

    /** Adds the entity unless a listener of the join event cancels it. */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            entities.remove(entity);
            return false;
        }
        return !entity.isRemoved();
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }
}

// Stand-in for the host (Minecraft 26.2): something in a level with a position, health and a tick count.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityInvulnerabilityCheckEvent;

public abstract class Entity {
    protected Level level;
    private double x, y, z;
    public int tickCount;
    /**
     * Every entity here has health, starting at 20; in Minecraft only living entities have health.
     */
    protected float health = 20;
    private boolean removed;
    private UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public UUID getUUID() {
        return uuid;
    }

    protected void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public RandomSource getRandom() {
        return random;
    }

    public float getHealth() {
        return health;
    }

    public void tick() {
        tickCount++;
    }

    /** Asks the game bus whether this entity ignores the source. */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Only the bus event decides here; Minecraft's check first also counts removed entities,
        // the invulnerable flag and fire immunity.
        return NeoForge.EVENT_BUS.post(new EntityInvulnerabilityCheckEvent(this, source, false)).isInvulnerable();
    }

    /** Takes the damage unless invulnerable to the source; an entity without health is removed. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }

    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}

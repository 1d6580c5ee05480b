// Stand-in for the host (Minecraft 26.2): a kind of damage, named by its id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}

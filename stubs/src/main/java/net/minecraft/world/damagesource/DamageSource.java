// Stand-in for the host (Minecraft 26.2): one hit of a damage type.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public record DamageSource(ResourceKey<DamageType> type) {
    /** Whether the type is in the tag, as the tag files on the class path say. */
    public boolean is(TagKey<DamageType> tag) {
        return TagLoader.contains(tag, type.identifier());
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }
}

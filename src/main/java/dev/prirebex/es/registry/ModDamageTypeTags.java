package dev.prirebex.es.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Damage type tags defined by the mod.
 *
 * <p>{@link #FIRE_AND_EXPLOSION_RESISTANT} groups the fire and explosion
 * damage types.</p>
 */
public final class ModDamageTypeTags {

    /**
     * Holds constants only and is never created.
     */
    private ModDamageTypeTags() {}

    /**
     * The namespace "sies" must match the mod id in ModDamageTypeTagsProvider, which generates
     * this tag's contents.
     */
    public static final TagKey<DamageType> FIRE_AND_EXPLOSION_RESISTANT =
            TagKey.create(
                    Registries.DAMAGE_TYPE,
                    Identifier.fromNamespaceAndPath("sies", "fire_and_explosion_resistant")
            );
}

package dev.prirebex.es.datagen;

import dev.prirebex.es.registry.ModDamageTypeTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.DamageTypeTagsProvider;
import net.minecraft.tags.DamageTypeTags;

/**
 * Generates the mod's damage type tags.
 */
public class ModDamageTypeTagsProvider extends DamageTypeTagsProvider {

    public ModDamageTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // The mod id "sies" must match the namespace in ModDamageTypeTags, or the generated file
        // would not fill that tag key.
        super(output, lookupProvider, "sies");
    }

    /**
     * Optional references let the tag still load if either vanilla tag is absent.
     */
    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Add our custom tag and include all vanilla fire/explosion damage type tags
        tag(ModDamageTypeTags.FIRE_AND_EXPLOSION_RESISTANT)
                .addOptionalTag(DamageTypeTags.IS_FIRE)
                .addOptionalTag(DamageTypeTags.IS_EXPLOSION);
    }
}

/*
 * Exposes RecipeManager's private recipes map for reading and replacing, plus its registries
 * lookup, so mixin code can cast a RecipeManager to this interface and reach them.
 */
package dev.prirebex.es.mixin;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accesses the private recipes map in RecipeManager.
 */
@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {
    @Accessor("recipes")
    void setRecipes(RecipeMap recipes);

    @Accessor("recipes")
    RecipeMap getRecipes();

    @Accessor("registries")
    HolderLookup.Provider getRegistries();
}

/*
 * Accesses the private byKey map and byType multimap of RecipeMap, which RecipeManager.setRecipe
 * copies to rebuild the recipes.
 */
package dev.prirebex.es.mixin;

import com.google.common.collect.Multimap;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeMap.class)
public interface RecipeMapAccessor {
    @Accessor("byKey")
    Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> getByKey();

    @Accessor("byType")
    Multimap<RecipeType<?>, RecipeHolder<?>> getByType();
}

/*
 * Declares a Mixin target on RecipeManager that has no accessors or injections.
 */
package dev.prirebex.es.mixin;

import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(RecipeManager.class)
public interface RecipeMapAccessor {
}

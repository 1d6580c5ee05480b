/*
 * After recipes are loaded, removes every recipe whose assembled output is an item the remover
 * disables. It then swaps in a rebuilt recipe map and logs how many recipes were removed.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.ES;
import dev.prirebex.es.mixin.RecipeManagerAccessor;
import dev.prirebex.es.remover.util.RemoverUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public class RecipeDisablingMixin {

	@Inject(method = "apply", at = @At("TAIL"))
	private void removeDisabledOutputRecipes(CallbackInfo ci) {
		RecipeManagerAccessor accessor = (RecipeManagerAccessor) this;
		RecipeMap recipeMap = accessor.getRecipes();

		Set<ResourceKey<Recipe<?>>> toRemove = new HashSet<>();

		for (RecipeHolder<?> holder : recipeMap.values()) {

			ItemStack result;

			try {
				// Assembling with no input context gives a sample output. Recipes that throw here
				// are kept, because their output cannot be checked.
				result = holder.value().assemble(null);
			} catch (Exception e) {
				// Recipes that cannot assemble without context are ignored safely
				continue;
			}

			if (RemoverUtils.shouldRecipeBeDisabled(result.getItem())) {
				toRemove.add(holder.id());
			}
		}

		// Returning early leaves the loaded map untouched when nothing matched, so no rebuild
		// happens.
		if (toRemove.isEmpty()) return;

		List<RecipeHolder<?>> filtered = recipeMap.values().stream()
				.filter(holder -> !toRemove.contains(holder.id()))
				.collect(Collectors.toList());

		// RecipeMap.create rebuilds the lookup from the kept holders. The accessor writes it back
		// into the private field, replacing the map used by later lookups.
		accessor.setRecipes(RecipeMap.create(filtered));
        ES.LOGGER.info("[ES Remover] Disabled {} recipes by output item", toRemove.size());
    }
}
